/*
 * Keeps a most-recent-first list of saved login accounts in memory and mirrors it to external
 * storage as one encrypted JSON-array line, written to a primary file and then byte-copied to a
 * backup file. The constructor loads the list once. It tries the primary file, then the backup,
 * then a legacy file, and finally falls back to a single account rebuilt from preferences.
 * saveAccount and removeAccount rebuild the list and call persist. Every file step needs the
 * storage permission captured at construction and the key from init data; without either, changes
 * live only in memory. File reads, writes and copies are serialised on one static lock shared by
 * all instances.
 */
package com.rensavex.core.facade;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.data.SdkConstants;
import com.rensavex.core.util.CryptoUtil;
import com.rensavex.core.util.JsonUtil;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.StringUtil;
import com.rensavex.core.util.permission.PermissionUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Package: com.rensavex.core.facade
 * @ClassName: AccountDatabase
 * @Description: 通用账号数据库
 */
public class AccountDatabase {
    private static final String TAG = Logger.makeTag("AccountDatabase");

    /**
     * 所有文件读写操作加锁.
     */
    private static final byte[] FILE_LOCK = new byte[0];
    /**
     * Only the first 30 stored entries are scanned in saveAccount, so after a save the list holds
     * at most 31 entries: 30 carried over plus the new one put in front.
     */
    private static final int MAX_ACCOUNTS = 30;
    /**
     * Type codes for AccountInfo: 1 means the entry has no token, 2 means it has one; saveAccount
     * and the legacy loader choose by whether the token is empty.
     */
    private static final int TYPE_PASSWORD = 1;
    private static final int TYPE_TOKEN = 2;

    /**
     * Application context, used by getKey and loadPrefsAccount for every key and preference
     * lookup.
     */
    private Context context;
    /**
     * Both paths are static, fixed once per process by the static block, so every instance reads
     * and writes the same pair of files.
     */
    private final static File dbFile;
    private final static File backupFile;
    /**
     * Captured once in the constructor; a permission granted later only takes effect in a new
     * instance.
     */
    private boolean hasPermission; //是否具有读写存储卡的权限
    /**
     * In-memory copy that lookups read; set to null by clearAccounts until the next save or load.
     */
    private List<AccountInfo> accounts;

    static {
        GlobalData globalData = DataManager.getInstance().getGlobalData(CoreUtils.getContext());
        // If global data is unavailable the non-debug paths are used; the primary lives under the
        // SDK root directory and the backup under the external storage root.
        boolean debug = globalData != null && globalData.isDebug();
        dbFile = new File(SdkConstants.DirPaths.RENSAVEX_ROOT_DIR + (debug ? SdkConstants.DebugFilePaths.DEBUG_PATH_PRIMARY : SdkConstants.DebugFilePaths.SYS_PATH_PRIMARY));
        backupFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + (debug ? SdkConstants.DebugFilePaths.DEBUG_PATH_HIDDEN : SdkConstants.DebugFilePaths.SYS_PATH_HIDDEN));
    }

    public AccountDatabase(Context context) {
        Logger.d(TAG, "AccountDatabase: DB: " + dbFile.getName());
        this.context = context.getApplicationContext();
        // Later file helpers recheck this flag, not the live permission.
        hasPermission = PermissionUtils.hasStoragePermission(context);
        Logger.w(TAG, "hasRWPermission = " + hasPermission);
        // Creates the primary's directory up front so the first persist can write without failing
        // on a missing parent.
        if (hasPermission && !dbFile.getParentFile().exists()) {
            dbFile.getParentFile().mkdirs();
        }
        // Loading runs eagerly here, so constructing an instance does file I/O and decryption on
        // the calling thread.
        accounts = loadAccounts();
    }

    /**
     * 获取账号信息
     */
    public AccountInfo findAccount(String username) {
        Logger.d(TAG, "getAccountInfo() called with: username = [" + username + "]");
        // Exact, case-sensitive match on username; the first match wins, and an empty name or
        // empty list gives null.
        if (!TextUtils.isEmpty(username) && accounts != null && !accounts.isEmpty()) {
            for (AccountInfo account : accounts) {
                if (account.getUsername().equals(username)) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * 根据 用户名或手机号 查找账号信息
     */
    public AccountInfo findAccountByUsernameOrPhone(String username, String phone) {
        Logger.d(TAG, "getAccountInfo() called with: username = [" + username + "], phone = [" + phone + "]");
        // The phone number is matched against stored usernames too; it is tried only when the
        // username finds nothing.
        AccountInfo accountInfo = findAccount(username);
        if (accountInfo != null) {
            return accountInfo;
        } else {
            return findAccount(phone);
        }
    }

    public List<AccountInfo> getAccounts() {
        // Returns a copy, so callers can change the list without touching internal state; never
        // null.
        return accounts == null ? new ArrayList<AccountInfo>() : new ArrayList<>(accounts);
    }

    private List<AccountInfo> loadPrefsAccount() {
        List<AccountInfo> accounts = null;
        // Login type 0, also the default when the key is absent, is the only case that yields an
        // account; both username and password must be non-empty, giving one entry with an empty
        // token and type 1, otherwise null.
        int loginType = PreferenceHelper.getInstance(context).getInt(SdkConstants.PrefKeys.USER_LOGIN_TYPE_KEY, 0);
        if (loginType == 0) {
            String username = PreferenceHelper.getInstance(context).getString(SdkConstants.PrefKeys.USERNAME_KEY, "");
            String password = PreferenceHelper.getInstance(context).getString(SdkConstants.PrefKeys.PASSWORD, "");
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                accounts = new ArrayList<>();
                accounts.add(new AccountInfo(username, password, "", TYPE_PASSWORD));
            }
        }
        return accounts;
    }

    private List<AccountInfo> loadAccounts() {
        // When accounts are disabled, an empty list is returned without touching files or
        // preferences.
        if (CoreUtils.isAccountDisabled()) {
            return new ArrayList<>();
        }
        List<AccountInfo> accounts = null;
        if (hasPermission) {
            // The backup is read only when the primary is missing or unreadable, not when the
            // primary decrypts to nothing; a primary that fails to decrypt has both files deleted
            // by decryptAccounts.
            if (dbFile.exists() && dbFile.isFile() && dbFile.canRead()) {
                accounts = decryptAccounts(readFile(dbFile));
            } else if (backupFile.exists() && backupFile.isFile() && backupFile.canRead()) {
                accounts = decryptAccounts(readFile(backupFile));
            } else {
                accounts = loadCompatAccounts();
            }
        }

        // Null covers missing permission and failed decryption; an empty list covers a stored
        // empty array. Both fall back to preferences.
        if (accounts == null || accounts.isEmpty()) {
            // 没有读到账号时使用偏好设置中保存的账号
            accounts = loadPrefsAccount();
        }
        // Never returns null, so callers can iterate the result directly.
        return accounts == null ? new ArrayList<AccountInfo>() : accounts;
    }

    /**
     * 兼容旧版的账号数据库.
     */
    private List<AccountInfo> loadCompatAccounts() {
        if (!hasPermission) {
            return null;
        }
        // The legacy database is a fixed-name file directly in the external storage root.
        File compatDb = new File(Environment.getExternalStorageDirectory(), "android_myou");
        if (!compatDb.exists()) {
            return null;
        }
        List<AccountInfo> list = new ArrayList<>();
        String oldAccounts = readFile(compatDb);
        try {
            // The whole file decrypts to a JSON array, and each field of every entry is decrypted
            // again on its own with the same key.
            String accJson = CryptoUtil.decrypt(oldAccounts, "LEGACY_KEY_PLACEHOLDER");
            JSONArray arr = new JSONArray(accJson);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                String username = CryptoUtil.decrypt(JsonUtil.getString(obj, "Account"), "LEGACY_KEY_PLACEHOLDER");
                String password = CryptoUtil.decrypt(JsonUtil.getString(obj, "PassWord"), "LEGACY_KEY_PLACEHOLDER");
                String token = CryptoUtil.decrypt(JsonUtil.getString(obj, "AccessToken"), "LEGACY_KEY_PLACEHOLDER");
                // An entry with a token gets type 2, otherwise type 1; entries with an empty
                // username are skipped below.
                int type = TextUtils.isEmpty(token) ? TYPE_PASSWORD : TYPE_TOKEN;
                if (!TextUtils.isEmpty(username)) {
                    AccountInfo account = new AccountInfo(username, password, token, type);
                    Logger.d(TAG, "decryptAllCompat: found account: " + account);
                    list.add(account);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "decryptAllCompat error: ", e);
            // Any decrypt or parse failure deletes the legacy file so it is not read again, and
            // null sends loadAccounts on to the preference fallback.
            compatDb.delete();
            return null;
        }
        return list;
    }

    public void saveAccount(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }

        // Null here means clearAccounts ran, so the save starts a fresh list.
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        List<AccountInfo> newAccounts = new ArrayList<>();

        for (int i = 0; i < accounts.size() && i < MAX_ACCOUNTS; ++i) {
            AccountInfo stored = accounts.get(i);
            // A stored entry with the same username is dropped and merged into the incoming one.
            // For example, stored {alice, pw1, tok1} and incoming {alice, "", ""} become {alice,
            // pw1, tok1, type 1}. An incoming token forces type 2. Note that the argument object
            // itself is changed.
            if (TextUtils.equals(accountInfo.getUsername(), stored.getUsername())) {
                if (TextUtils.isEmpty(accountInfo.getToken())) {
                    accountInfo.setToken(stored.getToken());
                    accountInfo.setType(TYPE_PASSWORD);
                } else {
                    accountInfo.setType(TYPE_TOKEN);
                }
                if (TextUtils.isEmpty(accountInfo.getPassword())) {
                    accountInfo.setPassword(stored.getPassword());
                }
            } else {
                newAccounts.add(stored);
            }
        }

        // Putting the saved account at index 0 keeps the list ordered from most to least recently
        // saved.
        newAccounts.add(0, accountInfo);
        accounts = newAccounts;
        // Without permission persist does nothing, but the in-memory list is still updated.
        persist(accounts);
    }

    public void removeAccount(String username) {
        // Removes every entry whose username matches exactly, then persists; it is a no-op on an
        // empty name or after clearAccounts.
        if (!TextUtils.isEmpty(username) && accounts != null) {
            if (TextUtils.isEmpty(username)) {
                return;
            }

            List<AccountInfo> newAccounts = new ArrayList<>();
            for (int i = 0; i < accounts.size(); ++i) {
                AccountInfo accountInfo = accounts.get(i);
                if (!accountInfo.getUsername().equals(username)) {
                    newAccounts.add(accountInfo);
                }
            }

            accounts = newAccounts;
            persist(accounts);
        }
    }

    private void persist(List<AccountInfo> list) {
        if (!hasPermission) {
            return;
        }
        // The primary must be written first because the backup is a raw copy of it. When
        // encryption yields null, writeFile leaves the primary untouched and the backup mirrors
        // its previous content.
        writeFile(encryptAccounts(list), dbFile);
        copyFile(dbFile, backupFile);
    }

    private String getKey() {
        // The key is the init data content, read anew on each encrypt or decrypt, so it follows
        // whatever init data is current; null when no init data exists.
        InitData initData = DataManager.getInstance().getInitData(context);
        return initData == null ? null : initData.getContent();
    }

    private String encryptAccounts(List<AccountInfo> list) {
        // Returns null for a null list or empty key. An empty list encrypts as an empty JSON
        // array, and entries whose toJson returns null are left out.
        if (list == null || TextUtils.isEmpty(getKey())) {
            return null;
        }
        try {
            JSONArray arr = new JSONArray();
            for (AccountInfo info : list) {
                JSONObject object = info.toJson();
                if (object != null) {
                    arr.put(object);
                }
            }
            return CryptoUtil.encrypt(arr.toString(), getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private List<AccountInfo> decryptAccounts(String src) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(getKey())) {
            return null;
        }
        try {
            List<AccountInfo> list = new ArrayList<>();
            String accJson = CryptoUtil.decrypt(src, getKey());
            JSONArray arr = new JSONArray(accJson);
            // An empty stored array yields an empty list, which loadAccounts still treats as
            // nothing stored.
            if (arr.length() == 0) {
                // empty account database
                return list;
            }
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                AccountInfo accountInfo = AccountInfo.fromJson(obj);
                if (accountInfo != null) {
                    list.add(accountInfo);
                }
            }
            return list;
        } catch (Exception e) {
            Logger.e(TAG, "decryptAll error: src: " + src, e);
            // Any decrypt or parse failure deletes both files and nulls the in-memory list; during
            // construction loadAccounts then replaces it with the preference fallback or an empty
            // list.
            clearAccounts();
            return null;
        }
    }

    private String readFile(File file) {
        if (null != file && file.exists() && hasPermission) {
            String result = null;
            synchronized (FILE_LOCK) {
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                    // Only the first line is read, which matches writeFile storing the whole
                    // ciphertext as one line plus a newline.
                    result = bufferedReader.readLine();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
        return null;
    }

    private boolean writeFile(String content, File file) {
        // An empty payload returns false without creating or truncating the file.
        if (StringUtil.isEmpty(content) || null == file || !hasPermission) {
            return false;
        }

        synchronized (FILE_LOCK) {
            try {
                File parentDirectory = file.getParentFile();
                if (null != parentDirectory && !parentDirectory.exists()) {
                    parentDirectory.mkdirs();
                }
                // Failures creating the directory or file are only logged; the write below is
                // still attempted.
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The false flag truncates, so each write replaces the whole file rather than
            // appending.
            try (BufferedWriter out = new BufferedWriter(new FileWriter(file, false))) {
                out.write(content);
                out.newLine();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private void copyFile(File fromFile, File toFile) {
        if (null == fromFile || !fromFile.exists() || null == toFile || !hasPermission) {
            return;
        }
        try {
            File parentDirectory = toFile.getParentFile();
            if (null != parentDirectory && !parentDirectory.exists()) {
                parentDirectory.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        synchronized (FILE_LOCK) {
            try (FileInputStream fis = new FileInputStream(fromFile);
                 FileOutputStream fos = new FileOutputStream(toFile)) {
                // Copies in 1024-byte chunks, overwriting the destination; errors are logged and
                // swallowed, so a failed copy can leave the backup partial or stale.
                byte[] buffer = new byte[1024];

                int len;
                while ((len = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 直接删除数据库文件.
     */
    private void clearAccounts() {
        // Without permission nothing changes, not even the in-memory list; the legacy file is
        // never touched here.
        if (!hasPermission) {
            return;
        }
        try {
            if (dbFile != null && dbFile.exists()) {
                dbFile.delete();
            }
            if (backupFile != null && backupFile.exists()) {
                backupFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Nulling the list makes getAccounts return empty and lets saveAccount start a new list.
        accounts = null;
    }
}
