package com.elnoren.mobile;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {
    @Test
    public void buildsOnTheBaseSettingAndEncodes() {
        System.setProperty(ApiUrls.BASE_PROPERTY, "http://127.0.0.1:1");
        assertEquals("http://127.0.0.1:1/api/live/barrage?puid=1&userName=a%20b&text=%5Bsmile%5D&streamName=s",
                StatisticsApi.getSendBarrageUrl("1", "a b", "[smile]", "s"));
    }
}
