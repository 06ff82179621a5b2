/*
 * Stand-in for the patch server of com.q1.mender (see StubServer), at the URLs that
 * com.q1.mender.patch.helper.HttpHelper uses (host patch.q1.example, patch-test.q1.example in debug mode):
 *   POST /api/mender/v1/patch/fetch   body {"uuid":..,"menderId":..,"baseVersion":..,"patchVersion":..,"conditions":{..}}
 *        -> {"errorCode":N,"message":..,"result":{"filePath":"https://<host>/files/<menderId>/patch_<v>.zip"}}
 *        N is what a test set with answerFetch (1000 remove the patch, 1001 download, 1002 both);
 *        until then 0, which asks for nothing.
 *   GET  /files/<menderId>/patch_<v>.zip -> the patch, in the form PatchReceiverImpl reads: a zip holding
 *        patch.json {"menderId":..,"patchVersionCode":v} and classes.dex. ART's dex bytecode can't run on
 *        this JVM, so the "dex" here is a jar of class files: com.q1.mender.loader.MenderTestDexLoad with
 *        isPatch = true, compiled on first use with the JDK's compiler (javax.tools).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

public final class PatchServer {

    private static final String FETCH = "/api/mender/v1/patch/fetch";
    private static final String FILES = "/files/";
    private static final String TEST_CLASS = "com.q1.mender.loader.MenderTestDexLoad";

    private static int errorCode;
    private static int patchVersion = 1;
    private static byte[] patchDex;

    private PatchServer() {
    }

    /**
     * Sets what the next fetches are answered: the error code, and the version of the patch offered.
     * The patch is built here, on the test's thread, so that its compiling is not timed as the download.
     */
    public static synchronized void answerFetch(int code, int version) {
        errorCode = code;
        patchVersion = version;
        patchDex();
    }

    /**
     * The answer to a request to the patch server, or null when there is no such resource.
     */
    static synchronized Resp answer(Req r) {
        if (FETCH.equals(r.path)) {
            String menderId = r.json().get("menderId").getAsString();
            JsonObject answer = new JsonObject();
            answer.addProperty("errorCode", errorCode);
            answer.addProperty("message", errorCode == 0 ? "no patch" : "ok");
            if (errorCode == 1001 || errorCode == 1002) {
                JsonObject result = new JsonObject();
                result.addProperty("filePath", "https://" + r.host + FILES + menderId + "/patch_" + patchVersion + ".zip");
                answer.add("result", result);
            }
            return new Resp(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (r.path.startsWith(FILES) && r.path.endsWith(".zip")) {
            String[] parts = r.path.substring(FILES.length()).split("/");
            int version = Integer.parseInt(parts[1].replace("patch_", "").replace(".zip", ""));
            return new Resp(200, "application/octet-stream", patch(parts[0], version));
        }
        return null;
    }

    private static byte[] patch(String menderId, int version) {
        JsonObject info = new JsonObject();
        info.addProperty("menderId", menderId);
        info.addProperty("patchVersionCode", version);
        return zip("patch.json", info.toString().getBytes(StandardCharsets.UTF_8), "classes.dex", patchDex());
    }

    /**
     * A jar holding MenderTestDexLoad with isPatch = true.
     */
    private static byte[] patchDex() {
        if (patchDex == null) {
            try {
                Path dir = Files.createTempDirectory("patchserver");
                Path source = dir.resolve("MenderTestDexLoad.java");
                Files.write(source, ("package com.q1.mender.loader;\n"
                        + "public class MenderTestDexLoad {\n"
                        + "    public static boolean isPatch = true;\n"
                        + "}\n").getBytes(StandardCharsets.UTF_8));
                JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
                ByteArrayOutputStream log = new ByteArrayOutputStream();
                if (javac.run(null, log, log, "-d", dir.toString(), source.toString()) != 0) {
                    throw new IllegalStateException("patch server: cannot compile the patch class: " + log);
                }
                String entry = TEST_CLASS.replace('.', '/') + ".class";
                patchDex = zip(entry, Files.readAllBytes(dir.resolve(entry)));
            } catch (IOException e) {
                throw new IllegalStateException("patch server: " + e, e);
            }
        }
        return patchDex;
    }

    private static byte[] zip(Object... nameThenBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < nameThenBytes.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) nameThenBytes[i]));
                zip.write((byte[]) nameThenBytes[i + 1]);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
