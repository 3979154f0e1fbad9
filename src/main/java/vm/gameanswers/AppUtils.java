/*
 * Static helpers for substring counting, device identification, hiding the soft keyboard and
 * checking connectivity. The id helpers derive a UUID from build fields and fall back to a random
 * key kept in AppState. Every helper except countOccurrences catches its own exceptions and
 * returns a default.
 */
package vm.gameanswers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Random;
import java.util.UUID;

import vm.gameanswers.logic.AppState;

public class AppUtils {
    /**
     * The result is the number of characters removed, which is occurrences times the word's
     * length: "a:b:c" with ":" gives 5-3=2, while "abab" with "ab" gives 4.
     */
    public static int countOccurrences(String string, String word){
        return string.length() - string.replace(word, "").length();
    }

    public static String  getDeviceId() {
        // After the "35" prefix, each build field adds one digit (its length mod 10), so the
        // string has nine characters.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10);
        String serial;
        try {
            // If reading SERIAL by reflection throws, the literal "serial" is hashed instead and
            // the dashes are removed, so the two paths return different formats.
            serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            serial = "serial";
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString().replace("-","");
        }
    }

    public static String getStoredDeviceId(Context context,Boolean shorter){
        try {
            String mDeviceId = AppUtils.getDeviceId();
            if(shorter) {
                // The shorter form keeps the last two UUID groups, 4 + 12 = 16 hex digits. A
                // dash-free id splits into one element, so split[3] throws and the catch takes
                // over.
                String[] split = mDeviceId.split("-");
                mDeviceId = split[3] + split[4];
                mDeviceId = mDeviceId.replace("-", "");
            }
            return mDeviceId;
        }catch (Exception e){
            // The key is generated only while AppState holds an empty one, and is reused after
            // that. Four nextInt(1111) values, each 0 to 1110, concatenate into 4 to 16 digits.
            if(AppState.getRandomKey(context).equals("")){
                String rndKey = ""+new Random().nextInt(1111)+new Random().nextInt(1111)+new Random().nextInt(1111)+new Random().nextInt(1111);
                AppState.setRandomKey(context,rndKey);
            }

            return AppState.getRandomKey(context);
        }
    }



    public static void hideKeyboard(View view) {
        if(view==null) return;
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(!inputMethodManager.isActive()) return;
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch (Exception e){
            //do nothing
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Tries the active network first, then the mobile and Wi-Fi entries; any exception
            // counts as offline.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && (activeNetworkInfo.isConnectedOrConnecting() || activeNetworkInfo.isAvailable())) {
                return true;
            } else {
                NetworkInfo mobNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobNetInfo != null && mobNetInfo.isConnectedOrConnecting()) {
                    return true;
                } else {
                    NetworkInfo wifiNetInfo = connectivityManager
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting()) {
                        return true;
                    }
                }
            }
        }catch (Exception ex){
            return false;
        }
        return false;
    }
}
