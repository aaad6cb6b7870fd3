package com.umeng.message.common.inter;

/**
 * Stand-in for the UMeng push SDK's ITagManager: only the result of a tag operation.
 */
public interface ITagManager {

    class Result {
        public String status;

        public Result(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "status:" + status;
        }
    }
}
