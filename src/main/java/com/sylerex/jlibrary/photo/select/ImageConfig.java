/*
 * Holds the options for one image-picking request, filled only through the nested Builder. Each
 * builder setter writes straight into the single ImageConfig the builder creates when it is
 * constructed, and build hands back that same object. Fields the caller never sets keep the Java
 * defaults: false, 0 or null. Only multi-select, the maximum count and the request code have
 * getters here, while toString prints every field.
 */
package com.sylerex.jlibrary.photo.select;

import android.content.Context;

/**
 * 图片选择的配置
 */
public class ImageConfig {
    private boolean mutiSelect;
    private int maxSize;
    private boolean showCamera;
    private int requestCode;
    private boolean crop;
    private String outPutPath;
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;
    private int cropModel;
    private String imageSuffix;
    private boolean returnData;
    private boolean fixedAspectRatio;
    private boolean canMoveFrame;
    private boolean canDragFrameConner;

    /**
     * Private, so instances come only from Builder, which as a nested class writes the private
     * fields directly.
     */
    private ImageConfig() {
    }

    /**
     * 是否多选
     */
    public boolean isMutiSelect() {
        return mutiSelect;
    }

    /**
     * 最多可选的张数
     */
    public int getMaxSize() {
        // Returned as set, with no range enforced and no link to mutiSelect, so a builder that
        // never calls setMaxSize yields 0.
        return maxSize;
    }

    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and an unset one prints as 'null'.
        return "ImageConfig{mutiSelect=" + mutiSelect + ", maxSize=" + maxSize + ", showCamera=" + showCamera
                + ", requestCode=" + requestCode + ", crop=" + crop + ", outPutPath='" + outPutPath + "'"
                + ", aspectX=" + aspectX + ", aspectY=" + aspectY + ", outputX=" + outputX + ", outputY=" + outputY
                + ", cropModel=" + cropModel + ", imageSuffix='" + imageSuffix + "', returnData=" + returnData
                + ", fixedAspectRatio=" + fixedAspectRatio + ", canMoveFrame=" + canMoveFrame
                + ", canDragFrameConner=" + canDragFrameConner + "}";
    }

    public static class Builder {
        /**
         * Created once per builder and never copied, so setter calls made after build still change
         * the returned config, and two build calls return the same object.
         */
        private final ImageConfig config = new ImageConfig();

        public Builder(Context context) {
        }

        /**
         * Every setter returns this so calls chain, e.g. new
         * Builder(context).setMutiSelect(true).setMaxSize(9).build() gives a config with
         * mutiSelect true, maxSize 9 and everything else at its default.
         */
        public Builder setMutiSelect(boolean mutiSelect) {
            config.mutiSelect = mutiSelect;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            config.showCamera = showCamera;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        public Builder setCrop(boolean crop) {
            config.crop = crop;
            return this;
        }

        public Builder setOutPutPath(String outPutPath) {
            config.outPutPath = outPutPath;
            return this;
        }

        public Builder setAspectX(int aspectX) {
            config.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            config.aspectY = aspectY;
            return this;
        }

        public Builder setOutputX(int outputX) {
            config.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            config.outputY = outputY;
            return this;
        }

        public Builder setCropModel(int cropModel) {
            config.cropModel = cropModel;
            return this;
        }

        public Builder setImageSuffix(String imageSuffix) {
            config.imageSuffix = imageSuffix;
            return this;
        }

        public Builder setReturnData(boolean returnData) {
            config.returnData = returnData;
            return this;
        }

        public Builder setFixedAspectRatio(boolean fixedAspectRatio) {
            config.fixedAspectRatio = fixedAspectRatio;
            return this;
        }

        public Builder setCanMoveFrame(boolean canMoveFrame) {
            config.canMoveFrame = canMoveFrame;
            return this;
        }

        public Builder setCanDragFrameConner(boolean canDragFrameConner) {
            config.canDragFrameConner = canDragFrameConner;
            return this;
        }

        public ImageConfig build() {
            return config;
        }

        /**
         * Delegates, so a builder prints exactly the text of the config it is filling.
         */
        @Override
        public String toString() {
            return config.toString();
        }
    }
}
