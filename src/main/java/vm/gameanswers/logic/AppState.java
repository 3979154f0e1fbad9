/*
 * Keeps app state in the private "state" shared-preferences file: per-prompt search counters,
 * visited flags, a ranked flag, a colon-joined marked-word list and an encrypted premium flag.
 * recordSearch is the single entry point that advances every counter and then clears every visited
 * flag, which AdDisplayRules reads. The premium value is AES-encrypted with a key built from
 * AppUtils.getStoredDeviceId. It is saved in Arrays.toString form by setPremiumValue and parsed
 * back by isPremium, so the two methods must keep the same format and key.
 */
package vm.gameanswers.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.security.Key;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import vm.gameanswers.AppUtils;
import vm.gameanswers.R;

public class AppState {

    public static void setRandomKey(Context context, String key) {
        Editor editor = getPreferences(context).edit();
        editor.putString("randomKey",key);
        editor.apply();
    }
    public static String getRandomKey(Context context) {
        return getPreferences(context).getString("randomKey", "");
    }
    /**
     * Counters are raised before the flags are cleared, so a later rule check sees the new count
     * with no visited flag set. Each step uses its own editor and apply(), which updates the
     * in-memory preferences at once, so the next read in the chain sees the earlier write.
     */
    public static void recordSearch(Context context) {
        incrementAllSearchCount(context);
        incrementFullBannerSearchCount(context);
        incrementVideoSearchCount(context);
        incrementRateItSearchCount(context);
        incrementShareAppSearchCount(context);
        incrementJadvalYabSearchCount(context);
        incrementPrimeSearchCount(context);

        // imp: set visit count to false, so ads will show again
        setVideoAdsVisited(context, false);
        setJadvalYabAdsVisited(context, false);
        setPrimeAdsVisited(context, false);
        setFullBannerAdsVisited(context, false);
        setRateItVisited(context, false);
        setShareAppVisited(context, false);
    }

    /**
     * Words are joined with ':' and only existing content gets a separator. Appending "b" to a
     * stored "a" gives "a:b", and the first word is stored with no leading colon.
     */
    public static void appendMarkedWord(Context context, String word) {
        StringBuilder sb = new StringBuilder();

        String markedWords = getMarkedWords(context);
        if (!markedWords.equals(""))
            sb.append(markedWords)
                    .append(":");
        sb.append(word);
        Editor editor = getPreferences(context).edit();
        editor.putString("markedWords", sb.toString());
        editor.apply();
    }

    private static int getAllSearchCount(Context context) {
        return getPreferences(context).getInt("allSearchCount", 0);
    }

    public static int getFullBannerSearchCount(Context context) {
        return getPreferences(context).getInt("searchCountForFullBannerAds", 0);
    }

    /**
     * The value is read and then written back plus one. With the default of 0, the first call
     * stores 1. Every other increment method follows this same pattern with its own key.
     */
    private static void incrementFullBannerSearchCount(Context context) {
        Editor editor = getPreferences(context).edit();
        final int count = getFullBannerSearchCount(context);
        editor.putInt("searchCountForFullBannerAds", count + 1);
        editor.apply();
    }

    public static int getJadvalYabSearchCount(Context context) {
        return getPreferences(context).getInt("searchCountForJadvalYabAds", 0);
    }

    private static void incrementJadvalYabSearchCount(Context context) {
        Editor editor = getPreferences(context).edit();
        final int count = getJadvalYabSearchCount(context);
        editor.putInt("searchCountForJadvalYabAds", count + 1);
        editor.apply();
    }

    public static int getPrimeSearchCount(Context context) {
        return getPreferences(context).getInt("searchCountForPrimeAds", 0);
    }

    private static void incrementPrimeSearchCount(Context context) {
        Editor editor = getPreferences(context).edit();
        final int count = getPrimeSearchCount(context);
        editor.putInt("searchCountForPrimeAds", count + 1);
        editor.apply();
    }

    public static int getRateItSearchCount(Context context) {
        return getPreferences(context).getInt("searchCountForRateIt", 0);
    }

    private static void incrementRateItSearchCount(Context context) {
        Editor editor = getPreferences(context).edit();
        final int count = getRateItSearchCount(context);
        editor.putInt("searchCountForRateIt", count + 1);
        editor.apply();
    }

    public static int getShareAppSearchCount(Context context) {
        return getPreferences(context).getInt("searchCountForShareApp", 0);
    }

    private static void incrementShareAppSearchCount(Context context) {
        Editor editor = getPreferences(context).edit();
        final int count = getShareAppSearchCount(context);
        editor.putInt("searchCountForShareApp", count + 1);
        editor.apply();
    }

    public static int getVideoSearchCount(Context context) {
        return getPreferences(context).getInt("searchCountForVideoAds", 0);
    }

    private static void incrementVideoSearchCount(Context context) {
        Editor editor = getPreferences(context).edit();
        final int count = getVideoSearchCount(context);
        editor.putInt("searchCountForVideoAds", count + 1);
        editor.apply();
    }

    public static Boolean isFullBannerAdsVisited(Context context) {
        return getPreferences(context).getBoolean("fullBannerAdsVisited", false);
    }

    /**
     * Private, unlike the other visited setters, so only recordSearch can clear it from outside
     * code paths.
     */
    private static void setFullBannerAdsVisited(Context context, Boolean val) {
        Editor editor = getPreferences(context).edit();
        editor.putBoolean("fullBannerAdsVisited", val);
        editor.apply();
    }

    public static Boolean isJadvalYabAdsVisited(Context context) {
        return getPreferences(context).getBoolean("jadvalYabAdsVisited", false);
    }

    public static void setJadvalYabAdsVisited(Context context, Boolean val) {
        Editor editor = getPreferences(context).edit();
        editor.putBoolean("jadvalYabAdsVisited", val);
        editor.apply();
    }

    public static Boolean isPrimeAdsVisited(Context context) {
        return getPreferences(context).getBoolean("primeAdsVisited", false);
    }

    public static void setPrimeAdsVisited(Context context, Boolean val) {
        Editor editor = getPreferences(context).edit();
        editor.putBoolean("primeAdsVisited", val);
        editor.apply();
    }

    public static Boolean isRateItVisited(Context context) {
        return getPreferences(context).getBoolean("rateItVisited", false);
    }

    public static void setRateItVisited(Context context, Boolean val) {
        Editor editor = getPreferences(context).edit();
        editor.putBoolean("rateItVisited", val);
        editor.apply();
    }

    public static Boolean isShareAppVisited(Context context) {
        return getPreferences(context).getBoolean("shareAppVisited", false);
    }

    public static void setShareAppVisited(Context context, Boolean val) {
        Editor editor = getPreferences(context).edit();
        editor.putBoolean("shareAppVisited", val);
        editor.apply();
    }

    public static Boolean isVideoAdsVisited(Context context) {
        return getPreferences(context).getBoolean("videoAdsVisited", false);
    }

    public static void setVideoAdsVisited(Context context, Boolean val) {
        Editor editor = getPreferences(context).edit();
        editor.putBoolean("videoAdsVisited", val);
        editor.apply();
    }

    /**
     * Every accessor goes through this method, so all keys share one private preferences file
     * named "state".
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("state", Context.MODE_PRIVATE);
    }

    public static Boolean isUserRanked(Context context) {
        return getPreferences(context).getBoolean("userIsRanked", false);
    }

    public static void setUserIsRanked(Context context, Boolean val) {
        Editor editor = getPreferences(context).edit();
        editor.putBoolean("userIsRanked", val);
        editor.apply();
    }

    private static void incrementAllSearchCount(Context context) {
        Editor editor = getPreferences(context).edit();
        final int count = getAllSearchCount(context);
        editor.putInt("allSearchCount", count + 1);
        editor.apply();
    }

    public static String getMarkedWords(Context context) {
        return getPreferences(context).getString("markedWords", "");
    }
    /**
     * Any failure in parsing, key setup or decryption is caught and reported as false, so the
     * result is true only when decryption succeeds and the text equals R.string.purchase_true.
     */
    public static boolean isPremium(Context context) {
        try{
            String valueNew = getPreferences(context).getString("PremValue","");
            // The stored text has the Arrays.toString shape, such as "[5, -7]". Dropping the first
            // and last characters gives "5, -7", and splitting on ", " yields "5" and "-7", which
            // are parsed back into bytes.
            valueNew= valueNew.substring(1,valueNew.length()-1);
            List<String> myList = new ArrayList<String>(Arrays.asList(valueNew.split(", ")));
            byte[] byteArray = new byte[myList.size()];
            for (int i = 0; i < myList.size(); i++) {
                byteArray[i] = Byte.parseByte(myList.get(i));
            }
            String rand = AppUtils.getStoredDeviceId(context,true);
            // The key is the device id's bytes. If they are not a valid AES key length, init
            // throws and the method returns false.
            Key aesKey = new SecretKeySpec(rand.getBytes(), "AES");
            // Get the cipher
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            byte[] b = cipher.doFinal(byteArray);

            String valueOld = new String(b);

            return(valueOld.equals(context.getString(R.string.purchase_true)));
        }
        catch(Exception ex) {
            return false;
        }
    }
    /**
     * Encrypts "true" or "false" (lowercased Boolean text) with the same device-id key that
     * isPremium uses. On any exception the trace is printed and nothing is written, because
     * apply() runs only inside the try.
     */
    public static void setPremiumValue(Context context, Boolean val) {
        Editor editor = getPreferences(context).edit();
        try {
            final byte[] byteValue = (val.toString().toLowerCase()).getBytes();
            String rand = AppUtils.getStoredDeviceId(context,true);
            Key aesKey = new SecretKeySpec(rand.getBytes(), "AES");


            // Get the cipher
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            byte[] encrypted = cipher.doFinal(byteValue);

            // Stored as Arrays.toString of the ciphertext, for example "[5, -7]", which is the
            // exact format isPremium parses back.
            editor.putString("PremValue",Arrays.toString(encrypted));
            editor.apply();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }


    }
}
