/*
 * Checks how AdUtil picks ad ids from a config holding three ids per kind of ad. With random
 * positions off, each getter returns the first id; with them on, getIndex stays inside the list
 * and varies across draws.
 */
package com.talvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.talvizo.ad.bean.GameConfig;
import com.talvizo.ad.util.AdUtil;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdUtilTest {

    private static void apply(boolean random) {
        // Applies a whole aggregated config through initAdInfoBean. AdUtil's state is static, so
        // each test applies its own config before reading.
        AdUtil.initAdInfoBean(JSON.parseObject("{\"isJuheAd\":true,\"adConfig\":{\"isAdPositionRandom\":" + random
                + "},\"juheAdInfo\":{\"type\":\"csj\",\"splashAd\":[\"s0\",\"s1\",\"s2\"],"
                + "\"chaPingAd\":[\"c0\",\"c1\",\"c2\"],\"jiLiAd\":[\"j0\",\"j1\",\"j2\"]}}", GameConfig.class));
    }

    @Test
    public void withRandomPositionsOffEveryGetterTakesTheFirstId() {
        apply(false);
        assertEquals("s0", AdUtil.getSplashId());
        assertEquals("c0", AdUtil.getChaPingId());
        assertEquals("j0", AdUtil.getJiLiId());
    }

    @Test
    public void withRandomPositionsOnTheIndexStaysInTheListAndVaries() {
        apply(true);
        Set<Integer> indexes = new HashSet<>();
        // Three hundred draws make it very unlikely that a varying index repeats a single value
        // every time, so the final size check does not fail by chance.
        for (int draw = 0; draw < 300; draw++) {
            int index = AdUtil.getIndex(3);
            assertTrue(index >= 0 && index < 3);
            indexes.add(index);
            // Whatever index is drawn, the splash getter picks from the splash list and never from
            // another kind.
            assertTrue(AdUtil.getSplashId().startsWith("s"));
        }
        assertTrue(indexes.size() > 1);
    }
}
