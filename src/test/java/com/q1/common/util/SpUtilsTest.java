package com.q1.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.QueuedWork;

import com.q1.common.AndroidLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpUtilsTest {

    @Test
    public void valuesWrittenAreReadBackAfterRestart() throws Exception {
        new AndroidLibrary.Builder().builder().init(RuntimeEnvironment.getApplication());
        SpUtils.putString("q1_reg_account", "player1");
        SpUtils.putInt("q1_login_page", 2);
        SpUtils.putLong("q1_redpacket_id", 1L << 40);
        SpUtils.putBoolean("q1_debug", true);
        QueuedWork.waitToFinish();

        // A new process has no preferences in memory: drop them so they are read from disk again.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        new AndroidLibrary.Builder().builder().init(RuntimeEnvironment.getApplication());

        assertEquals("player1", SpUtils.getString("q1_reg_account"));
        assertEquals(2, SpUtils.getInt("q1_login_page"));
        assertEquals(1L << 40, SpUtils.getLong("q1_redpacket_id"));
        assertTrue(SpUtils.getBoolean("q1_debug"));
        assertEquals("", SpUtils.getString("never_set"));
    }
}
