/*
 * Tests for the region module. RegionService copies the bundled regions.db and marks hot cities at
 * start, and it does not replace a database that is already installed. The choose-city screen
 * shows the located city, the hot cities, an A–Z index and search, and returns the picked city as
 * its result. A custom Geocoder shadow places every location in Hangzhou. Robolectric's
 * LocationManager is fed positions and permissions, and the denied and disabled cases check the
 * failure text. waitForRegions must run before any screen that reads the region tables.
 */
package com.alvolix.ttt.module.region;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolix.ttt.AppTest;
import com.alvolix.ttt.R;
import com.alvolix.ttt.RunApp;
import com.alvolix.ttt.common.views.BladeView;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.alvolix.ttt.module.region.model.RegionEntity;
import com.alvolix.ttt.module.region.rdb.RegionOperationHelper;
import com.alvolix.ttt.module.region.view.ChooseRegionActivity;
import com.sylerex.jlibrary.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class RegionTest extends AppTest {

    /** Waits until RegionService has copied the bundled regions.db and marked the hot cities of hotCity.json. */
    private void waitForRegions() throws Exception {
        // The flag defaults to true when unset, so the wait ends only after the service has stored
        // false and marked all 6 hot cities.
        waitFor("regions installed", () -> !SharedPreferencesUtils.getBoolean(app, "update_regiondb", "update_region", true)
                && RegionOperationHelper.getHotCityCount(app) == 6);
    }

    private static List<String> aliases(List<RegionEntity> regions) {
        List<String> names = new ArrayList<>();
        for (RegionEntity region : regions) {
            names.add(region.getAlias());
        }
        return names;
    }

    /** Home's start installs the region DB from the bundled assets; a later start keeps the installed one. */
    @Test
    public void regionsInstalledAtStart() throws Exception {
        loginAs("1");
        start(new Intent(app, HomePageActivity.class).putExtra("needShowWelcomePage", false));
        runStartedService(RegionService.class);
        waitForRegions();
        assertEquals(Arrays.asList("北京", "成都", "广州", "杭州", "上海", "深圳"), aliases(RegionOperationHelper.getHotCityList(app)));
        // An empty key lists all 20 cities.
        assertEquals(20, RegionOperationHelper.getAllCityList(app, "").size());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("regions.db").getPath(), null, 0);
        // Removing one row and starting the service again shows whether it reinstalls: the count
        // stays at 19 instead of going back to 20.
        db.delete("regions", "id = ?", new String[]{"610100"});
        db.close();
        RegionService.startInitRegionService(app, true);
        Service again = runStartedService(RegionService.class);
        // The service stopping itself marks the end of the second run.
        waitFor("second run done", () -> shadowOf(again).isStoppedBySelf());
        assertEquals(19, RegionOperationHelper.getAllCityList(app, "").size());
    }

    /** The city rows (not the index headers) the list shows. */
    private List<String> shownCities(ListView list) {
        List<String> names = new ArrayList<>();
        // Header views come before adapter rows, so the loop starts after them. Rows with a pinned
        // value other than 0 are the letter headers and are skipped.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            RegionEntity region = (RegionEntity) list.getItemAtPosition(i);
            if (region.getPinned() == 0) {
                names.add(region.getAlias());
            }
        }
        return names;
    }

    private void search(ListView list, String key, String... cities) throws Exception {
        type(R.id.etSearch, key);
        // The list must match the given cities in order, not just contain them.
        waitFor("cities for " + key, () -> shownCities(list).equals(Arrays.asList(cities)));
    }

    /** The geocoder: every place lies in Hangzhou (Robolectric's own keeps its answers per instance). */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("杭州市");
            return Arrays.asList(address);
        }
    }

    /** The choose-city screen: located city, hot cities, A-Z index, search; picking a city returns it. */
    @Test
    @Config(shadows = HangzhouGeocoder.class, qualifiers = "+xhdpi")
    public void chooseCity() throws Exception {
        // The screen reads hot and all cities from the region tables, so they are installed first.
        RegionService.startInitRegionService(app, true);
        runStartedService(RegionService.class);
        waitForRegions();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        // Setting both clocks makes the fix count as current, not stale.
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(here);

        start(new Intent(app, ChooseRegionActivity.class));
        Activity screen = waitForScreen(ChooseRegionActivity.class);
        waitForText("杭州市");
        // 定位的请求拿到新位置后就结束，定位不会一直开着
        LocationManager locations = app.getSystemService(LocationManager.class);
        // A second fix after the screen has its answer shows the request is gone. No provider may
        // keep a pending request.
        shadowOf(locations).simulateLocation(here);
        RunApp.step();
        for (String provider : locations.getAllProviders()) {
            assertTrue(provider, shadowOf(locations).getLocationRequests(provider).isEmpty());
        }
        // One child per hot city, 6 in all.
        waitFor("hot cities", () -> this.<ViewGroup>find(R.id.regionContainer).getChildCount() == 6);
        assertTrue(shows("成都"));
        ListView list = find(R.id.plvRegion);
        waitFor("all cities", () -> shownCities(list).size() == 20);

        // 索引跳到 N：N 组的标题行到顶
        BladeView index = find(R.id.bvIndex);
        // The index has 27 equal slots, "#" and then A to Z, so slot 14 is N. The touch lands in
        // its middle: for a height of 540, y = 14.5 × 540 / 27 = 290.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, (14 + 0.5f) * index.getHeight() / 27, 0));
        TextView letter = (TextView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("N", letter.getText().toString());
        // 18sp at xhdpi, where the density is 2, is 36px.
        assertEquals("18sp at xhdpi", 36f, letter.getTextSize(), 0.5f);
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 0, 0));
        // After the jump, the first visible row is the N header.
        waitFor("jump to N", () -> list.getFirstVisiblePosition() > 0 && "N".equals(((RegionEntity) list.getItemAtPosition(list.getFirstVisiblePosition())).getAlias()));

        // Pinyin initials match, so "sz" gives 苏州 then 深圳, and the hot city block hides while
        // searching.
        search(list, "sz", "苏州", "深圳");
        assertFalse(has(R.id.llyHotCity));
        search(list, "hangzhou", "杭州");
        search(list, "厦", "厦门");
        // Clearing the search restores all 20 cities and the hot city block.
        type(R.id.etSearch, "");
        waitFor("all cities again", () -> shownCities(list).size() == 20);
        assertTrue(has(R.id.llyHotCity));

        // "#" 回到顶部，点定位到的城市
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 1, 0));
        waitFor("top", () -> list.getFirstVisiblePosition() == 0);
        // Tapping the located city finishes the screen with RESULT_OK and a RegionEntity whose id
        // is 330100.
        tap(find(R.id.tvRegion));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("330100", ((RegionEntity) shadowOf(screen).getResultIntent().getSerializableExtra("region")).getId());
    }

    /** When location is refused the screen says so. */
    @Test
    public void locationRefused() throws Exception {
        Activity screen = start(new Intent(app, ChooseRegionActivity.class));
        // The screen asks for location permission when started, with coarse location first.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitForText("定位失败");
    }

    /** When location is allowed but turned off the screen says locating failed. */
    @Test
    public void locationOff() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission is granted, but with location turned off the screen still shows the failure
        // text.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        start(new Intent(app, ChooseRegionActivity.class));
        waitForText("定位失败");
    }
}
