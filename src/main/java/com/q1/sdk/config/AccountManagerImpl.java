/*
 * Keeps the list of accounts that have logged in on the device, held in three places: an in-memory
 * AccountInfo, the store held by accountStore, and a Java-serialized file on external storage.
 * Reads either fill the cache lazily or go straight to the file, and any failure to read the file
 * falls back to accountStore. Writes through saveAccount and removeAccount update the cache, the
 * store and the file together. Callers get lists sorted newest first by the stored time, or lists
 * filtered by password, guest status or the login methods enabled in the config service.
 */
package com.q1.sdk.config;

import android.os.Environment;
import android.text.TextUtils;

import com.q1.common.util.ObjectUtils;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.HistoryAccountEntity;
import com.q1.sdk.entity.RetrieveAccountEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.impl.AccountStorageImpl;
import com.q1.sdk.service2.AccountService;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class AccountManagerImpl implements AccountService {

    public static final String TAG = "AccountManager";
    /**
     * Secondary copy of the account info; readAccountFile falls back to it whenever the file
     * cannot be opened or decoded.
     */
    private final AccountStorageImpl accountStore = new AccountStorageImpl();
    /**
     * Lazily filled cache shared by the readers and writers below; null until getAccountInfo,
     * getCachedAccountInfo or saveAccount sets it.
     */
    private AccountInfo accountInfo;

    /**
     * Always reads the file (or its fallback) rather than the cache, and keeps only accounts that
     * have a non-empty password.
     */
    @Override
    public List<AccountInfo.Account> getAccounts() {
        Set<AccountInfo.Account> accountSet = readAccountFile().getAccountSet();
        List<AccountInfo.Account> accountList = new ArrayList<>();
        for (AccountInfo.Account account : accountSet) {
            if (TextUtils.isEmpty(account.getPassword())) {
                continue;
            }
            accountList.add(account);
            // newest first
            Collections.sort(accountList, new Comparator() {
                public int compare(Object obj, Object obj2) {
                    return compareAccounts((AccountInfo.Account) obj, (AccountInfo.Account) obj2);
                }

                int compareAccounts(AccountInfo.Account account, AccountInfo.Account account2) {
                    return account2.getTime().compareTo(account.getTime());
                }
            });
        }
        return accountList;
    }

    /**
     * Never returns null: with no passworded accounts the caller gets a new, empty Account.
     */
    @Override
    public AccountInfo.Account getLastAccount() {
        AccountInfo.Account latest = new AccountInfo.Account();
        List<AccountInfo.Account> accounts = getAccounts();
        return (accounts == null || accounts.size() <= 0) ? latest : accounts.get(0);
    }

    /**
     * Uses the cache, filling it from the file on first use, and copies the set so that sorting
     * never reorders the cache's own set.
     */
    @Override
    public List<AccountInfo.Account> getSortedAccounts() {
        List<AccountInfo.Account> sortedList = new ArrayList<>();
        Set<AccountInfo.Account> accountSet = getCachedAccountInfo().getAccountSet();
        if (accountSet != null && accountSet.size() > 0) {
            sortedList.addAll(accountSet);
            // Arguments are swapped in compareTo to get descending order by time.
            Collections.sort(sortedList, new Comparator() {
                public int compare(Object obj, Object obj2) {
                    return compareAccounts((AccountInfo.Account) obj, (AccountInfo.Account) obj2);
                }

                int compareAccounts(AccountInfo.Account account, AccountInfo.Account account2) {
                    return account2.getTime().compareTo(account.getTime());
                }
            });
        }
        Q1LogUtils.d("getSortedAccountList size:" + sortedList.size());
        return sortedList;
    }

    /**
     * The account is removed from both the cache and a fresh read of the file, then the file copy
     * is written back and pushed into accountStore.
     */
    @Override
    public void removeAccount(AccountInfo.Account account) {
        AccountInfo storedInfo = readAccountFile();
        AccountInfo cachedInfo = this.accountInfo;
        if (cachedInfo != null) {
            cachedInfo.remove(account);
        }
        storedInfo.remove(account);
        writeAccountFile(storedInfo);
        this.accountStore.setAccount(storedInfo);
    }

    /**
     * Fills the cache from accountStore, not the file; whichever of this or getCachedAccountInfo
     * runs first decides which source the cache holds.
     */
    @Override
    public AccountInfo getAccountInfo() {
        if (this.accountInfo == null) {
            this.accountInfo = this.accountStore.getAccount();
        }
        return this.accountInfo;
    }

    /**
     * Returns null for an empty name or when no account's username matches exactly; the match is
     * case-sensitive.
     */
    @Override
    public AccountInfo.Account findAccountByName(String username) {
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        for (AccountInfo.Account account : getAccountInfo().getAccountSet()) {
            if (account.getUsername().equals(username)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Fills the cache from readAccountFile on first use, so it reflects the file, or accountStore
     * if the file is unreadable.
     */
    @Override
    public AccountInfo getCachedAccountInfo() {
        if (this.accountInfo == null) {
            this.accountInfo = readAccountFile();
        }
        return this.accountInfo;
    }

    /**
     * An empty username is ignored with only a log line; otherwise the login type is also saved to
     * shared preferences, and the new account goes to the cache, accountStore and the file.
     */
    @Override
    public void saveAccount(String username, String password, long timeMillis, int loginType, UserInfo userInfo) {
        if (TextUtils.isEmpty(username)) {
            Q1LogUtils.d("save failed, username cannot be null");
            return;
        }
        Q1SpUtils.saveLoginType(loginType);
        AccountInfo cachedAccountInfo = getCachedAccountInfo();
        AccountInfo.Account account = new AccountInfo.Account();
        account.setUsername(username);
        account.setPassword(password);
        account.setTime(StringUtil.timeStampDate(timeMillis));
        account.setLoginType(loginType);
        account.setUserInfo(userInfo);
        // How a repeat username is merged is decided by AccountInfo.addAccount; this method passes
        // a new object every time.
        cachedAccountInfo.addAccount(account);
        this.accountInfo = cachedAccountInfo;
        Q1LogUtils.d(loginType + "xxx logintype save time:'" + this.accountInfo.toString());
        this.accountStore.setAccount(cachedAccountInfo);
        writeAccountFile(cachedAccountInfo);
    }

    /**
     * Refreshes the stored user info and time of the account whose user id matches, newest account
     * first; every exception is swallowed.
     */
    @Override
    public void updateAccountInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        try {
            Q1LogUtils.d("updateAccountInfo name:'" + userInfo.getUserName());
            AccountInfo cachedAccountInfo = getCachedAccountInfo();
            for (AccountInfo.Account account : getSortedAccounts()) {
                // The whole method stops at the first account without a user id, or when the given
                // user id is empty, so older accounts after that one are not checked.
                if (account.getUserInfo() == null || TextUtils.isEmpty(userInfo.getUserId()) || TextUtils.isEmpty(account.getUserInfo().getUserId())) {
                    return;
                }
                if (userInfo.getUserId().equals(account.getUserInfo().getUserId())) {
                    Q1LogUtils.d(account.getLoginType() + "xxx logintype save1:" + Q1SpUtils.getLoginType() + "updateAccountInfo name:'" + userInfo.getUserName());

                    // Username, password and login type are set back to their own values; only the
                    // time and the user info actually change.
                    account.setUsername(account.getUsername());
                    account.setPassword(account.getPassword());
                    account.setTime(StringUtil.timeStampDate(System.currentTimeMillis()));
                    account.setLoginType(account.getLoginType());
                    account.setUserInfo(userInfo);
                    cachedAccountInfo.addAccount(account);
                    // The change reaches the cache and accountStore only; the file is not
                    // rewritten here.
                    this.accountStore.setAccount(cachedAccountInfo);
                    return;
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Stamps the account with the current time and delegates to the five-argument saveAccount.
     */
    @Override
    public void saveAccount(String username, String password, int loginType, UserInfo userInfo) {
        Q1LogUtils.d("saveLoginType:" + loginType + ",username：" + username);
        saveAccount(username, password, System.currentTimeMillis(), loginType, userInfo);
    }

    /**
     * Serializes the whole AccountInfo over the file's previous contents; every failure, including
     * a null file when storage permission is missing, is only logged.
     */
    @Override
    public void writeAccountFile(AccountInfo accountInfo) {
        ObjectOutputStream objectOutputStream = null;
        try {
            File accountFile = getAccountFile();
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(accountFile));
            objectOutputStream.writeObject(accountInfo);
        } catch (Exception e) {
            Q1LogUtils.d("Save account history failed," + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(objectOutputStream);
        }
    }

    /**
     * Deserializes the account file; an empty file, a missing permission (null file) or a rejected
     * class all throw and end in the fallback to accountStore.
     */
    @Override
    public AccountInfo readAccountFile() {
        ObjectInputStream objectInputStream = null;
        try {
            File accountFile = getAccountFile();
            objectInputStream = new ObjectInputStream(new FileInputStream(accountFile)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isAllowedAccountClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in account file");
                    }
                    return super.resolveClass(desc);
                }
            };
            return (AccountInfo) objectInputStream.readObject();
        } catch (Exception e) {
            // fall back to the locally stored account info
            AccountInfo account = this.accountStore.getAccount();
            Q1LogUtils.d("Did not have queryAccountFromSdcard：" + e.getMessage());
            return account;
        } finally {
            ObjectUtils.closeQuietly(objectInputStream);
        }
    }

    /**
     * Allows classes under com.q1.sdk.entity, java.lang and java.util, and arrays of them. For
     * example, "[Ljava.lang.String;" loses its "[" to give "Ljava.lang.String;", then its "L" and
     * ";" to give "java.lang.String", which passes.
     */
    private static boolean isAllowedAccountClass(String name) {
        String type = name;
        if (type.startsWith("[")) {
            while (type.startsWith("[")) {
                type = type.substring(1);
            }
            // After the brackets are stripped, a single letter such as the "I" of "[I" names a
            // primitive array, which is always allowed.
            if (type.length() == 1) {
                return true;
            }
            if (type.startsWith("L") && type.endsWith(";")) {
                type = type.substring(1, type.length() - 1);
            }
        }
        return type.startsWith("com.q1.sdk.entity.") || type.startsWith("java.lang.") || type.startsWith("java.util.");
    }

    /**
     * Creates the hidden directory and an empty history file on first use, so a first read finds
     * an empty file instead of a missing one.
     */
    private File getAccountFile() throws IOException {
        if (!Q1Sdk.getInstance().hasPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            // Callers hand this null to a stream constructor, which throws, and their catch blocks
            // then handle it.
            return null;
        }
        File accountDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), getAccountFileName());
        if (!accountDir.exists()) {
            accountDir.mkdirs();
        }
        File accountFile = new File(accountDir, CommConstants.FILE_NAME_ACCOUNT_HISTORY);
        Q1LogUtils.d(accountFile.exists() + " account historyFile:" + accountFile.getName());
        if (!accountFile.exists()) {
            accountFile.createNewFile();
        }
        return accountFile;
    }

    /**
     * Builds the directory name from the configured company and the app id, e.g. company "abc" and
     * app id "100" give ".abc100.q1account".
     */
    public String getAccountFileName() {
        String fileName = "." + ServiceLocator.getConfigService().getCompany() + Q1MetaUtils.appId() + ".q1account";
        Q1LogUtils.d("getAccountFileName:" + fileName);
        return fileName;
    }

    /**
     * Sorts the given list in place, newest last-login date first, and returns that same list.
     */
    @Override
    public List<RetrieveAccountEntity> sortByLastLogin(List<RetrieveAccountEntity> list) {
        Collections.sort(list, new Comparator() {
            public int compare(Object obj, Object obj2) {
                return compareEntities((RetrieveAccountEntity) obj, (RetrieveAccountEntity) obj2);
            }

            int compareEntities(RetrieveAccountEntity retrieveAccountEntity, RetrieveAccountEntity retrieveAccountEntity2) {
                return retrieveAccountEntity2.getLastLoginDate().compareTo(retrieveAccountEntity.getLastLoginDate());
            }
        });
        return list;
    }

    /**
     * Builds retrieval entries for every non-guest account, newest first.
     */
    @Override
    public List<RetrieveAccountEntity> getLocalAccounts() {
        List<RetrieveAccountEntity> list = new ArrayList<>();
        // A non-empty accountStore copy is written to the file first, so the read below sees it
        // instead of older file contents.
        if (getAccountInfo().getAccountSet().size() > 0) {
            writeAccountFile(getAccountInfo());
        }
        AccountInfo storedInfo = readAccountFile();
        if (storedInfo != null && storedInfo.getAccountSet().size() > 0) {
            Q1LogUtils.d("accountInfo:" + storedInfo.getAccountSet().size());
            for (AccountInfo.Account account : storedInfo.getAccountSet()) {
                Q1LogUtils.d("xxxxname:" + account.getUsername() + ",loginType" + account.getLoginType());
                // Guest accounts are left out; the user id is only set when the account carries
                // user info.
                if (account.getLoginType() != CommConstants.LOGIN_FOR_GUEST_LOGIN) {
                    RetrieveAccountEntity retrieveAccountEntity = new RetrieveAccountEntity();
                    retrieveAccountEntity.setUserName(account.getUsername());
                    if (account.getUserInfo() != null) {
                        retrieveAccountEntity.setUserID(Integer.parseInt(account.getUserInfo().getUserId()));
                    }
                    retrieveAccountEntity.setLastLoginDate(account.getTime());
                    retrieveAccountEntity.setLoginType(account.getLoginType());
                    retrieveAccountEntity.setPwd(account.getPassword());
                    list.add(retrieveAccountEntity);
                }
            }
        }
        return sortByLastLogin(list);
    }

    /**
     * Like getAccounts, but keeps accounts without a password.
     */
    @Override
    public List<AccountInfo.Account> getLoginAccounts() {
        List<AccountInfo.Account> loginAccounts = new ArrayList<>();
        Set<AccountInfo.Account> accountSet = readAccountFile().getAccountSet();
        if (accountSet != null && accountSet.size() > 0) {
            loginAccounts.addAll(accountSet);
            Collections.sort(loginAccounts, new Comparator() {
                public int compare(Object obj, Object obj2) {
                    return compareAccounts((AccountInfo.Account) obj, (AccountInfo.Account) obj2);
                }

                int compareAccounts(AccountInfo.Account account, AccountInfo.Account account2) {
                    return account2.getTime().compareTo(account.getTime());
                }
            });
        }
        return loginAccounts;
    }

    /**
     * Returns the newest account from the file regardless of password, or a new empty Account when
     * there is none.
     */
    @Override
    public AccountInfo.Account getCurrentAccount() {
        AccountInfo.Account account = new AccountInfo.Account();
        List<AccountInfo.Account> accounts = getLoginAccounts();
        Q1LogUtils.d("getLoginLatestAccount size:" + accounts.size());
        return (accounts == null || accounts.size() <= 0) ? account : accounts.get(0);
    }

    /**
     * Keeps, in newest-first order, only accounts whose login method is currently enabled in the
     * config service.
     */
    @Override
    public List<HistoryAccountEntity> getHistoryAccounts() {
        ConfigProvider config = ServiceLocator.getConfigService();
        List<HistoryAccountEntity> filteredAccounts = new ArrayList<>();
        List<AccountInfo.Account> accounts = ServiceLocator.getAccountManager().getSortedAccounts();
        for (int i = 0; i < accounts.size(); i++) {
            int loginType = accounts.get(i).getLoginType();
            if (loginType == CommConstants.LOGIN_FOR_GUEST_LOGIN && config.isGuestLoginEnabled()) {
                addHistoryEntity(accounts.get(i), filteredAccounts);
            }
            if (loginType == CommConstants.LOGIN_FOR_ACCOUNT && config.isAccountLoginEnabled()) {
                addHistoryEntity(accounts.get(i), filteredAccounts);
            }
            // One-key accounts also require the login manager to report Shanyan support.
            if (ServiceLocator.getLoginManager().isShanyanSupported() && config.isOneKeyLoginOpen() && loginType == CommConstants.LOGIN_FOR_ONE_KEY) {
                addHistoryEntity(accounts.get(i), filteredAccounts);
            }
            if (loginType == CommConstants.LOGIN_FOR_PHONE && config.isPhoneLoginEnabled()) {
                addHistoryEntity(accounts.get(i), filteredAccounts);
            }
            if (loginType == CommConstants.LOGIN_FOR_QQ && config.isQqLoginEnabled()) {
                addHistoryEntity(accounts.get(i), filteredAccounts);
            }
            if (loginType == CommConstants.LOGIN_FOR_WX && config.isWxLoginEnabled()) {
                addHistoryEntity(accounts.get(i), filteredAccounts);
            }
        }
        return filteredAccounts;
    }

    /**
     * Wraps the account in a new HistoryAccountEntity and appends it to the given list.
     */
    public void addHistoryEntity(AccountInfo.Account account, List<HistoryAccountEntity> list) {
        HistoryAccountEntity historyAccountEntity = new HistoryAccountEntity();
        historyAccountEntity.setHistoryAccount(account);
        list.add(historyAccountEntity);
    }
}
