/*
 * Keeps a registry of devices shared between apps as AccountManager accounts of the type named by
 * R.string.bluetooth_profile_type, each account's user data holding one RazerBluetoothDevice.
 * getAccountByAddress is the lookup every other method starts from. saveBluetoothDevice creates or
 * overwrites an entry, updateConnection stamps it and adds the calling package to inUse, and
 * forgetDevice takes that package out and deletes the account once inUse is empty.
 */
package com.daltanor.commonbluetooth.base.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.daltanor.commonbluetooth.R;

import java.util.ArrayList;
import java.util.List;

public class SharedResourceUtil {

    /**
     * Builds one object per account of the profile type, giving an empty list when there are none.
     */
    public static List<RazerBluetoothDevice> getList(Context context) throws Exception{

        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);


        String BLUETOOTH_PROFILE_TYPE = context.getString(R.string.bluetooth_profile_type);
        Account[] accounts = accountManager.getAccountsByType(BLUETOOTH_PROFILE_TYPE);

        List<RazerBluetoothDevice> devices = new ArrayList<>();

        for (Account account: accounts){
            devices.add(new RazerBluetoothDevice(accountManager,account));
        }

        return devices;
    }

    public static Account getAccountByAddress(Context context, String address) throws Exception{

        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);


        String BLUETOOTH_PROFILE_TYPE = context.getString(R.string.bluetooth_profile_type);
        Account[] accounts = accountManager.getAccountsByType(BLUETOOTH_PROFILE_TYPE);

        // Linear scan comparing addresses without regard to case; returns the first hit, or null
        // when nothing matches.
        for (final Account acct : accounts){
            String addressAccount = accountManager.getUserData(acct,"address");
            if(addressAccount.equalsIgnoreCase(address)){
                return acct;
            }
        }

        return null;
    }

    public static void updateConnection(Context context, String address) throws Exception{
        Account account = getAccountByAddress(context,address);

        if(account!=null){
            AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            RazerBluetoothDevice device = new RazerBluetoothDevice(accountManager,account);
            // The time is written back with every other field, so the whole entry is rewritten
            // from the values just read.
            device.lastConnected = System.currentTimeMillis();
            if(device.inUse==null){
                device.inUse = "";
            }
            // Membership is a substring test on the concatenated string, so package com.a followed
            // by com.b is stored as com.acom.b.
            if(!device.inUse.contains(context.getPackageName())){
                    device.inUse+=context.getPackageName();
            }
            RazerBluetoothDevice.updateAcountManager(accountManager,account,device);

        }
    }

    /**
     * Returns an empty string when no account has the address or the account has no inUse value.
     */
    public static String getUsedByString(Context context, String address) throws Exception{

        String usedByApps = "";

        Account account = getAccountByAddress(context,address);
        if(account!=null){
            AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            RazerBluetoothDevice device = new RazerBluetoothDevice(accountManager,account);
            if(device.inUse == null){
                device.inUse = "";
            }
            usedByApps = device.inUse;
        }
        return usedByApps;
    }

    public static void removeByAddress(Context context, String address) throws Exception{

        Account account = getAccountByAddress(context,address);
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // Loops so that several accounts sharing the address are all removed, looking the address
        // up again after each removal.
        while (account != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) { // Android 5.1 and up
                accountManager.removeAccountExplicitly(account);
            } else {
                // accounts cannot be removed explicitly here, so the lookup would never change
                break;
            }
            account = getAccountByAddress(context,address);
        }

    }

    public static void saveBluetoothDevice(final Context mContext, RazerBluetoothDevice device) throws Exception{

        AccountManager accountManager = (AccountManager) mContext.getSystemService(Context.ACCOUNT_SERVICE);


        Account account = getAccountByAddress(mContext,device.address);
        // An existing entry is overwritten with the given device's fields, including its inUse as
        // passed, without adding this package.
        if (account != null) {
            RazerBluetoothDevice.updateAcountManager(accountManager,account,device);
        }
        else{

            if(device.inUse==null){
                device.inUse = "";
            }
            if(!device.inUse.contains(mContext.getPackageName())){
                device.inUse +=mContext.getPackageName();
            }

            // The account name is the profile label, a space and the address; the password is null
            // and toBundle supplies the user data.
            Account acct = new Account(mContext.getString(R.string.bluetooth_profile_label) + " " + device.address, mContext.getString(R.string.bluetooth_profile_type));
            try {
                accountManager.addAccountExplicitly(acct, null, device.toBundle());
            }catch (Exception acctAddException){
                try {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                              Toast.makeText(mContext,"Please remove dev build apps on the phone -sam",Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    public static void forgetDevice(Context context, String address) throws Exception{
        Account account = getAccountByAddress(context,address);
        if(account!=null){
            AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            RazerBluetoothDevice device = new RazerBluetoothDevice(accountManager,account);
            if(device.inUse == null){
                device.inUse = "";
            }
            String packageName = context.getPackageName();
            // Removes every occurrence of this package's name from inUse.
            if(device.inUse.contains(packageName)){
                device.inUse=device.inUse.replaceAll(packageName,"");
            }
            // When no other package remains, the account and any duplicates are deleted; otherwise
            // the shortened list is saved.
            if(TextUtils.isEmpty(device.inUse)){
                removeByAddress(context,address);
            }else{
                RazerBluetoothDevice.updateAcountManager(accountManager,account,device);
            }
        }
    }
}
