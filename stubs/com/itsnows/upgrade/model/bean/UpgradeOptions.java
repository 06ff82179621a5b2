// Stand-in for the itsnows upgrade library (com.itsnows.upgrade.model.bean): how an update is checked,
// downloaded and installed.
package com.itsnows.upgrade.model.bean;

import java.io.File;

public class UpgradeOptions {
    private int theme;
    private String description;
    private String url;
    private File storage;
    private boolean multithreadEnabled;
    private int multithreadPools = 1;
    private String md5;
    private boolean autocleanEnabled;
    private boolean automountEnabled;

    /** Accent colour of the dialogs. */
    public int getTheme() {
        return theme;
    }

    /** Text of the download notification. */
    public String getDescription() {
        return description;
    }

    /** Where the update document is. */
    public String getUrl() {
        return url;
    }

    /** File the APK is downloaded to. */
    public File getStorage() {
        return storage;
    }

    public boolean isMultithreadEnabled() {
        return multithreadEnabled;
    }

    public int getMultithreadPools() {
        return multithreadPools;
    }

    /** Expected MD5 of the APK; null takes the one in the update document, if any. */
    public String getMd5() {
        return md5;
    }

    /** Delete the APK once it has been handed to the installer. */
    public boolean isAutocleanEnabled() {
        return autocleanEnabled;
    }

    /** Install as soon as the download ends, without asking first. */
    public boolean isAutomountEnabled() {
        return automountEnabled;
    }

    public static class Builder {
        private final UpgradeOptions options = new UpgradeOptions();

        public Builder setTheme(int theme) {
            options.theme = theme;
            return this;
        }

        public Builder setDescription(String description) {
            options.description = description;
            return this;
        }

        public Builder setUrl(String url) {
            options.url = url;
            return this;
        }

        public Builder setStorage(File storage) {
            options.storage = storage;
            return this;
        }

        public Builder setMultithreadEnabled(boolean enabled) {
            options.multithreadEnabled = enabled;
            return this;
        }

        public Builder setMultithreadPools(int pools) {
            options.multithreadPools = Math.max(1, pools);
            return this;
        }

        public Builder setMd5(String md5) {
            options.md5 = md5;
            return this;
        }

        public Builder setAutocleanEnabled(boolean enabled) {
            options.autocleanEnabled = enabled;
            return this;
        }

        public Builder setAutomountEnabled(boolean enabled) {
            options.automountEnabled = enabled;
            return this;
        }

        public UpgradeOptions build() {
            return options;
        }
    }
}
