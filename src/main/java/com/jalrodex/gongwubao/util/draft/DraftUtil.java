/*
 * Saves and loads draft strings in Preferences, one slot per kind of draft, under a key made of a
 * fixed prefix plus the currently stored phone value. Each phone value thus keeps separate drafts,
 * and setLocalPrivatePhone must run before the other setters and getters so they address the right
 * slots; changing the phone value switches which drafts are seen without deleting any.
 */
package com.jalrodex.gongwubao.util.draft;

import com.jalrodex.common.util.Preferences;

public class DraftUtil {

    public static final String FROM_LOCAL = "from_local";
    public static final String LOCAL_PRIVATE_BILL = "local_private_bill";
    public static final String LOCAL_PRIVATE_ACCOUNT = "local_private_account";
    public static final String LOCAL_PRIVATE_CLASSES = "local_private_classes";
    public static final String LOCAL_PRIVATE_SHOP = "local_private_shop";
    public static final String LOCAL_PRIVATE_CATES = "local_private_cates";
    public static final String LOCAL_PRIVATE_HOME = "local_private_home";

    public static final String LOCAL_PRIVATE_PHONE = "local_private_phone";

    /**
     * Lazily created without locking; the instance holds no fields, so every copy would behave the
     * same.
     */
    private static DraftUtil draftUtil;

    public static DraftUtil getInstance(){
        if (draftUtil == null){
            draftUtil = new DraftUtil();
        }
        return draftUtil;
    }

    public void setLocalPrivateBill(String billGson){
        // Example: with the stored phone "p1" this key is "local_private_billp1"; every other pair
        // builds its key the same way from its own prefix.
        String fromLocal = LOCAL_PRIVATE_BILL + getLocalPrivatePhone();
        Preferences.putString(fromLocal, billGson);
    }

    public String getLocalPrivateBill(){
        String fromLocal = LOCAL_PRIVATE_BILL + getLocalPrivatePhone();
        return Preferences.getString(fromLocal);
    }

    public void setLocalPrivateAccount(String accountGson){
        String fromLocal = LOCAL_PRIVATE_ACCOUNT + getLocalPrivatePhone();
        Preferences.putString(fromLocal, accountGson);
    }

    public String getLocalPrivateAccount(){
        String fromLocal = LOCAL_PRIVATE_ACCOUNT + getLocalPrivatePhone();
        return Preferences.getString(fromLocal);
    }

    public void setLocalPrivateClasses(String classesGson){
        String fromLocal = LOCAL_PRIVATE_CLASSES + getLocalPrivatePhone();
        Preferences.putString(fromLocal, classesGson);
    }

    public String getLocalPrivateClasses(){
        String fromLocal = LOCAL_PRIVATE_CLASSES + getLocalPrivatePhone();
        return Preferences.getString(fromLocal);
    }

    public void setLocalPrivateShop(String shopGson){
        String fromLocal = LOCAL_PRIVATE_SHOP + getLocalPrivatePhone();
        Preferences.putString(fromLocal, shopGson);
    }

    public String getLocalPrivateShop(){
        String fromLocal = LOCAL_PRIVATE_SHOP + getLocalPrivatePhone();
        return Preferences.getString(fromLocal);
    }

    public void setLocalPrivateCates(String catesGson){
        String fromLocal = LOCAL_PRIVATE_CATES + getLocalPrivatePhone();
        Preferences.putString(fromLocal, catesGson);
    }

    public String getLocalPrivateCates(){
        String fromLocal = LOCAL_PRIVATE_CATES + getLocalPrivatePhone();
        return Preferences.getString(fromLocal);
    }

    public String getLocalPrivateHome(){
        String fromLocal = LOCAL_PRIVATE_HOME + getLocalPrivatePhone();
        return Preferences.getString(fromLocal);
    }

    public void setLocalPrivateHome(String homeGson){
        String fromLocal = LOCAL_PRIVATE_HOME + getLocalPrivatePhone();
        Preferences.putString(fromLocal, homeGson);
    }


    /**
     * Read afresh from Preferences on each call, so a change via setLocalPrivatePhone takes effect
     * on the next draft access.
     */
    public String getLocalPrivatePhone(){
        return Preferences.getString(LOCAL_PRIVATE_PHONE);
    }

    public void setLocalPrivatePhone(String phone){
        // Stored under an unprefixed key, so only one phone value exists at a time.
        Preferences.putString(LOCAL_PRIVATE_PHONE, phone);
    }

}
