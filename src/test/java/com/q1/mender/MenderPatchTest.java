/*
 * Runs the mender's patch cycle against the patch stub server under Robolectric, with the app's
 * class loader replaced by a PathClassLoader over a jar that holds the test class. setUp writes
 * that jar, installs it as DeviceApp's loader, sets the app-id metadata, initialises the library
 * and turns mending on. Each test then calls MenderHelper.init, waits for the reporter's log
 * lines, and calls newProcess between starts so that the next init finds no singletons or cache,
 * as after a restart. The assertions check the order and count of the lines logged under the
 * MenderPatchReporter tag.
 */
package com.q1.mender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.q1.common.AndroidLibrary;
import com.q1.mender.core.Mender;
import com.q1.mender.manager.PatchManager;
import com.q1.mender.patch.MenderPatch;
import com.q1.sdk.mender.MenderHelper;
import com.q1.sdk.utils.Q1SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import dalvik.system.PathClassLoader;
import stubserver.PatchServer;
import stubserver.StubServer;

/**
 * The app's class loader is what it is on a device, a PathClassLoader over the app's dex (here a jar
 * holding MenderTestDexLoad with isPatch = false, see ShadowDexFileOnJvm); the patch server offers a
 * patch whose dex holds MenderTestDexLoad with isPatch = true.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MenderPatchTest.DeviceApp.class, shadows = ShadowDexFileOnJvm.class)
public class MenderPatchTest {

    /**
     * The mender reads this through the Q1_APPID metadata set in setUp, and the fetch-1000 test
     * looks up the patch info by the same value.
     */
    private static final String APP_ID = "70001";
    private static final String TEST_CLASS = "com.q1.mender.loader.MenderTestDexLoad";

    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("Q1_APPID", APP_ID);
        // The metadata goes onto the package info before AndroidLibrary and the mender initialise,
        // because this is the only place it is set.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

        File baseDex = new File(app.getFilesDir(), "base.dex");
        // The jar entry path of the class, e.g. com/q1/mender/loader/MenderTestDexLoad.class.
        // ShadowDexFileOnJvm reads the same path when the loader asks for the class.
        String entry = TEST_CLASS.replace('.', '/') + ".class";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(baseDex));
             InputStream in = getClass().getClassLoader().getResourceAsStream(entry)) {
            zip.putNextEntry(new ZipEntry(entry));
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                zip.write(buffer, 0, n);
            }
        }
        // The loader is installed before anything initialises, so the mender and the assertions
        // both reach it through app.getClassLoader().
        DeviceApp.classLoader = new PathClassLoader(baseDex.getPath(), null);

        new AndroidLibrary.Builder().builder().init(app);
        // Mending is switched on before any MenderHelper.init. newProcess then makes each test
        // begin with no MenderPatch or PatchManager instance and an empty cache.
        Q1SpUtils.saveNeedMender(true);
        newProcess();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void fetch1001DownloadsAndParsesPatchThatNextStartInstalls() throws Exception {
        // Code 1001 offers a patch. The 3 matches the mender/3 directory that the removal test
        // checks.
        PatchServer.answerFetch(1001, 3);
        MenderHelper.init(app);
        // Download and parse finish after init returns, so the test polls the log until the parse
        // report appears.
        waitForReport("sdkParsePatch, null");

        // Second start: init installs the patch parsed in the first start. The server answers 0
        // this time, which adds no line to the list asserted below.
        newProcess();
        PatchServer.answerFetch(0, 3);
        MenderHelper.init(app);

        // Exactly these four lines in this order: check, download and parse from the first start,
        // then install from the second.
        assertEquals(Arrays.asList("sdkUpdateCheck, code=1001", "sdkDownloadPatch, null", "sdkParsePatch, null",
                "sdkInstallPatch, null"), reports());
        // isPatch is true only in the patch's copy of the class, so this shows the class now comes
        // from the patch dex and not from base.dex.
        assertTrue(Class.forName(TEST_CLASS, true, app.getClassLoader()).getField("isPatch").getBoolean(null));
        Object pathList = ReflectionHelpers.getField(app.getClassLoader(), "pathList");
        // Two dex elements: one for the installed patch and one for base.dex.
        assertEquals(2, ((Object[]) ReflectionHelpers.getField(pathList, "dexElements")).length);
    }

    @Test
    public void fetch1000RemovesInstalledPatch() throws Exception {
        PatchServer.answerFetch(1001, 3);
        MenderHelper.init(app);
        waitForReport("sdkParsePatch, null");
        newProcess();
        PatchServer.answerFetch(1000, 3);
        MenderHelper.init(app);
        // The test waits for the check's report before asserting that the patch info and its
        // directory are gone.
        waitForReport("sdkUpdateCheck, code=1000");

        assertNull(PatchManager.getInstance(app).getPatchInfo(APP_ID));
        assertFalse(new File(app.getFilesDir(), "mender/3").exists());
        // A third start with no new answer installs nothing, so the only install report is still
        // the one from the second start.
        newProcess();
        MenderHelper.init(app);
        assertEquals(1, reports().stream().filter("sdkInstallPatch, null"::equals).count());
    }

    /** An application whose class loader is, as on a device, a PathClassLoader over the app's dex. */
    public static class DeviceApp extends Application {
        /**
         * Set in setUp. While it is null, the app falls back to Robolectric's own loader.
         */
        static ClassLoader classLoader;

        @Override
        public ClassLoader getClassLoader() {
            return classLoader != null ? classLoader : super.getClassLoader();
        }
    }

    /** Forgets what the mender keeps in memory, as a new start of the app would. */
    private static void newProcess() {
        // The names must match the private statics of the mender classes. ReflectionHelpers throws
        // at runtime if a field is renamed.
        ReflectionHelpers.setStaticField(MenderPatch.class, "sInstance", null);
        ReflectionHelpers.setStaticField(PatchManager.class, "sInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Mender.class, "sCache")).clear();
    }

    private static List<String> reports() {
        List<String> reports = new ArrayList<>();
        // Only the reporter's tag is read. The log keeps every entry from the test, so reports
        // from earlier starts stay in the list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MenderPatchReporter")) {
            reports.add(item.msg);
        }
        return reports;
    }

    private static void waitForReport(String report) throws InterruptedException {
        // Waits at most 30 s. Each round runs posted main-looper work, then sleeps 20 ms so that
        // background work can log.
        long end = System.currentTimeMillis() + 30000;
        while (!reports().contains(report)) {
            assertTrue("no report " + report + " in " + reports(), System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
