/*
 * Checks that CityUtils keeps a CityInfo: before any save, loadCityInfo gives a default latitude,
 * and after saveCityInfo every field set here reads back unchanged. The floats are compared with a
 * zero delta, so they must match exactly.
 */
package com.lannovik.guamu.droid.entry.splash;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityUtilsTest {

    @Test
    public void cityInfoSurvivesASaveAndLoad() {
        // nothing saved yet: the default point
        assertEquals(40.04148f, CityUtils.loadCityInfo().getLatitude(), 0f);

        CityInfo info = new CityInfo();
        info.setCity("Shanghai");
        info.setCityCode("2");
        info.setDictionaryId("2");
        info.setDistrict("Pudong");
        info.setLatitude(31.2f);
        info.setLongitude(121.5f);
        // Saving replaces the default, so the loads below must see these values and not the
        // starting point.
        CityUtils.saveCityInfo(info);

        CityInfo loaded = CityUtils.loadCityInfo();
        assertEquals("Shanghai", loaded.getCity());
        assertEquals("2", loaded.getCityCode());
        assertEquals("2", loaded.getDictionaryId());
        assertEquals("Pudong", loaded.getDistrict());
        assertEquals(31.2f, loaded.getLatitude(), 0f);
        assertEquals(121.5f, loaded.getLongitude(), 0f);
    }
}
