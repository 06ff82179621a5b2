package com.q1.sdk.config;

import android.os.Environment;
import android.text.TextUtils;

import com.q1.common.util.ObjectUtils;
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
    private final AccountStorageImpl accountStore = new AccountStorageImpl();
    private AccountInfo accountInfo;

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

    @Override
    public AccountInfo.Account getLastAccount() {
        AccountInfo.Account latest = new AccountInfo.Account();
        List<AccountInfo.Account> accounts = getAccounts();
        return (accounts == null || accounts.size() <= 0) ? latest : accounts.get(0);
    }

    @Override
    public List<AccountInfo.Account> getSortedAccounts() {
        List<AccountInfo.Account> sortedList = new ArrayList<>();
        Set<AccountInfo.Account> accountSet = getCachedAccountInfo().getAccountSet();
        if (accountSet != null && accountSet.size() > 0) {
            sortedList.addAll(accountSet);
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

    @Override
    public void removeAccount(AccountInfo.Account account) {
        AccountInfo accountInfo = readAccountFile();
        AccountInfo accountInfo2 = this.accountInfo;
        if (accountInfo2 != null) {
            accountInfo2.remove(account);
        }
        accountInfo.remove(account);
        writeAccountFile(accountInfo);
        this.accountStore.setAccount(accountInfo);
    }

    @Override
    public AccountInfo getAccountInfo() {
        if (this.accountInfo == null) {
            this.accountInfo = this.accountStore.getAccount();
        }
        return this.accountInfo;
    }

    @Override
    public AccountInfo.Account findAccountByName(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        for (AccountInfo.Account account : getAccountInfo().getAccountSet()) {
            if (account.getUsername().equals(str)) {
                return account;
            }
        }
        return null;
    }

    @Override
    public AccountInfo getCachedAccountInfo() {
        if (this.accountInfo == null) {
            this.accountInfo = readAccountFile();
        }
        return this.accountInfo;
    }

    @Override
    public void saveAccount(String str, String str2, long j, int i, UserInfo userInfo) {
        if (TextUtils.isEmpty(str)) {
            Q1LogUtils.d("save failed, username cannot be null");
            return;
        }
        Q1SpUtils.saveLoginType(i);
        AccountInfo cachedAccountInfo = getCachedAccountInfo();
        AccountInfo.Account account = new AccountInfo.Account();
        account.setUsername(str);
        account.setPassword(str2);
        account.setTime(StringUtil.timeStampDate(j));
        account.setLoginType(i);
        account.setUserInfo(userInfo);
        cachedAccountInfo.addAccount(account);
        this.accountInfo = cachedAccountInfo;
        Q1LogUtils.d(i + "xxx logintype save time:'" + this.accountInfo.toString());
        this.accountStore.setAccount(cachedAccountInfo);
        writeAccountFile(cachedAccountInfo);
    }

    @Override
    public void updateAccountInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        try {
            Q1LogUtils.d("updateAccountInfo name:'" + userInfo.getUserName());
            AccountInfo cachedAccountInfo = getCachedAccountInfo();
            for (AccountInfo.Account account : getSortedAccounts()) {
                if (account.getUserInfo() == null || TextUtils.isEmpty(userInfo.getUserId()) || TextUtils.isEmpty(account.getUserInfo().getUserId())) {
                    return;
                }
                if (userInfo.getUserId().equals(account.getUserInfo().getUserId())) {
                    Q1LogUtils.d(account.getLoginType() + "xxx logintype save1:" + Q1SpUtils.getLoginType() + "updateAccountInfo name:'" + userInfo.getUserName());

                    account.setUsername(account.getUsername());
                    account.setPassword(account.getPassword());
                    account.setTime(StringUtil.timeStampDate(System.currentTimeMillis()));
                    account.setLoginType(account.getLoginType());
                    account.setUserInfo(userInfo);
                    cachedAccountInfo.addAccount(account);
                    this.accountStore.setAccount(cachedAccountInfo);
                    return;
                }
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void saveAccount(String str, String str2, int i, UserInfo userInfo) {
        Q1LogUtils.d("saveLoginType:" + i + ",username：" + str);
        saveAccount(str, str2, System.currentTimeMillis(), i, userInfo);
    }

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

    private static boolean isAllowedAccountClass(String name) {
        String type = name;
        if (type.startsWith("[")) {
            while (type.startsWith("[")) {
                type = type.substring(1);
            }
            if (type.length() == 1) {
                return true;
            }
            if (type.startsWith("L") && type.endsWith(";")) {
                type = type.substring(1, type.length() - 1);
            }
        }
        return type.startsWith("com.q1.sdk.entity.") || type.startsWith("java.lang.") || type.startsWith("java.util.");
    }

    private File getAccountFile() throws IOException {
        if (!Q1Sdk.getInstance().hasPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), getAccountFileName());
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, "account");
        Q1LogUtils.d(file2.exists() + " account historyFile:" + file2.getName());
        if (!file2.exists()) {
            file2.createNewFile();
        }
        return file2;
    }

    public String getAccountFileName() {
        String str = "." + ServiceLocator.getConfigService().getCompany() + Q1MetaUtils.appId() + ".q1account";
        Q1LogUtils.d("getAccountFileName:" + str);
        return str;
    }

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

    @Override
    public List<RetrieveAccountEntity> getLocalAccounts() {
        List<RetrieveAccountEntity> list = new ArrayList<>();
        if (getAccountInfo().getAccountSet().size() > 0) {
            writeAccountFile(getAccountInfo());
        }
        AccountInfo readAccountFile = readAccountFile();
        if (readAccountFile != null && readAccountFile.getAccountSet().size() > 0) {
            Q1LogUtils.d("accountInfo:" + readAccountFile.getAccountSet().size());
            for (AccountInfo.Account account : readAccountFile.getAccountSet()) {
                Q1LogUtils.d("xxxxname:" + account.getUsername() + ",loginType" + account.getLoginType());
                if (account.getLoginType() != 4) {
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

    @Override
    public AccountInfo.Account getCurrentAccount() {
        AccountInfo.Account account = new AccountInfo.Account();
        List<AccountInfo.Account> accounts = getLoginAccounts();
        Q1LogUtils.d("getLoginLatestAccount size:" + accounts.size());
        return (accounts == null || accounts.size() <= 0) ? account : accounts.get(0);
    }

    @Override
    public List<HistoryAccountEntity> getHistoryAccounts() {
        ConfigProvider config = ServiceLocator.getConfigService();
        List<HistoryAccountEntity> filteredAccounts = new ArrayList<>();
        List<AccountInfo.Account> accounts = ServiceLocator.getAccountManager().getSortedAccounts();
        for (int i = 0; i < accounts.size(); i++) {
            int loginType = accounts.get(i).getLoginType();
            if (loginType == 4 && config.isGuestLoginEnabled()) {
                addHistoryEntity(accounts.get(i), filteredAccounts);
            }
            if (loginType == 2 && config.isAccountLoginEnabled()) {
                addHistoryEntity(accounts.get(i), filteredAccounts);
            }
            if (ServiceLocator.getLoginManager().isShanyanSupported() && config.isOneKeyLoginOpen() && loginType == 3) {
                addHistoryEntity(accounts.get(i), filteredAccounts);
            }
            if (loginType == 1 && config.isPhoneLoginEnabled()) {
                addHistoryEntity(accounts.get(i), filteredAccounts);
            }
            if (loginType == 8 && config.isQqLoginEnabled()) {
                addHistoryEntity(accounts.get(i), filteredAccounts);
            }
            if (loginType == 7 && config.isWxLoginEnabled()) {
                addHistoryEntity(accounts.get(i), filteredAccounts);
            }
        }
        return filteredAccounts;
    }

    public void addHistoryEntity(AccountInfo.Account account, List<HistoryAccountEntity> list) {
        HistoryAccountEntity historyAccountEntity = new HistoryAccountEntity();
        historyAccountEntity.setHistoryAccount(account);
        list.add(historyAccountEntity);
    }
}
