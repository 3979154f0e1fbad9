/*
 * Runs the main search screen: letters typed into the field are looked up twice through
 * SearchEngine (findMyWords and findComputerWords) and shown via AnswersAdapter. The screen sits
 * inside a navigation drawer with help, prompt and payment dialogs and ad slots. performSearch is
 * the hub: outside test mode it consults AdDisplayRules and may divert to a rewarded video, a
 * rating prompt or an invite prompt, and those prompts' decline buttons call it again. Flags
 * persist in AppState, while the static AdsConfig switches decide which ad layouts show. onCreate
 * calls initViews, which creates uiHandler before onResume starts the ad-refresh loop that onPause
 * and onDestroy stop.
 */
package vm.gameanswers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import vm.gameanswers.adapter.AnswersAdapter;
import vm.gameanswers.database.WordbookHelper;
import vm.gameanswers.model.WordEntry;
import vm.gameanswers.model.WordLists;
import vm.gameanswers.network.WordFinderRequest;
import vm.gameanswers.logic.AdDisplayRules;
import vm.gameanswers.logic.AppState;
import vm.gameanswers.logic.SearchEngine;
import vm.gameanswers.helpers.CrashReporter;
import vm.gameanswers.helpers.CustomTypefaceSpan;
import vm.gameanswers.helpers.JsonMapper;

/**
 * Implements the drawer's item listener so that onNavigationItemSelected below receives taps from
 * the NavigationView registered in onCreate.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private RelativeLayout mainLayout;
    private RelativeLayout progressLayout;
    /**
     * Default ad layout; performSearch hides it while an in-house banner occupies searchAdsLayout,
     * and hideAds hides both.
     */
    private RelativeLayout baseAdsLayout;
    /**
     * Receives an inflated in-house banner in performSearch; its children are replaced each time
     * one is chosen.
     */
    private RelativeLayout searchAdsLayout;

    private EditText searchInput;
    private Button searchButton;
    private Button markButton;
    private Button showVideoButton;
    private Button komakJadvalButton;
    private Button primeButton;
    private TextView removeAdsText;
    private TextView shareApkText;
    private ListView wordListView;

    private LinearLayout adContainerTop;
    private LinearLayout adContainerBottom;
    /**
     * updateSearchVisibility shows one of these two layouts and hides the other, based on
     * AdDisplayRules.shouldShowVideoAd.
     */
    private LinearLayout videoTimeLayout;
    private LinearLayout searchTimeLayout;

    /**
     * Shared by several calls: the version check in initViews and each new-word submission
     * overwrite it, so only the latest request stays referenced here.
     */
    public WordFinderRequest apiClient;
    /**
     * Scroll and selection state of wordListView, saved in onPause and restored in onResume; it
     * stays null until the first pause.
     */
    private Parcelable savedListState;
    Context appContext;
    FirebaseAnalytics analytics;
    /**
     * Text as it was before the current edit, captured in beforeTextChanged; onTextChanged
     * compares lengths against it so that it respaces only when the text grew.
     */
    private String previousSearchText;
    /**
     * Kept in a field so the watcher can remove and re-add itself while it rewrites the field's
     * text.
     */
    private TextWatcher textWatcher = null;
    /**
     * Created in initViews; startAdRefresh and stopAdRefresh post to and remove from it, so
     * initViews must run before onResume.
     */
    private Handler uiHandler;

    /**
     * 45000 ms, so the native banner is reloaded every 45 seconds while the activity is resumed.
     */
    private int adRefreshIntervalMs = 45000;
    /**
     * Self-rescheduling loop: startAdRefresh runs one tick directly, and every tick posts the next
     * one on uiHandler.
     */
    Runnable adRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Either flag suppresses the reload, but the finally block still reposts the
                // runnable, so the loop keeps ticking and resumes reloading once both flags are
                // false.
                if (AdsConfig.adsTestMode || AdsConfig.adsEnabled)
                    return;
                refreshNativeAds();
            } finally {
                uiHandler.postDelayed(adRefreshRunnable, adRefreshIntervalMs);
            }
        }
    };

    /**
     * Copies the installed APK into the external cache and offers it through a send chooser. Every
     * failure path ends in the same toast, and exceptions are reported to Crashlytics. The
     * analytics event is logged before the copy, so it counts attempts rather than completed
     * shares.
     */
    private void shareApk() {
        try {
            ApplicationInfo ai = this.getApplicationContext().getApplicationInfo();
            if (ai != null) {
                String filePath = ai.sourceDir;
                File file = new File(filePath);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("*/*");
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ShareApkFile");
                analytics.logEvent("ShareApkFile", params);
                try {
                    // Returns silently, with no toast, if the folder is missing and cannot be
                    // created.
                    File tempFolder = new File(this.getExternalCacheDir() + "/ExtractedApk");
                    if (!tempFolder.isDirectory() && !tempFolder.mkdirs()) {
                        return;
                    }
                    // The dots in the version text become underscores, giving
                    // Komak_Hads_3_0_0.apk. Because the name is fixed, each share overwrites the
                    // previous copy, since FileOutputStream truncates an existing file.
                    File createdApk = new File(tempFolder.getPath() + "/Komak_Hads_" + "3.0.0".replace(".", "_") + ".apk");
                    if (!createdApk.exists() && !createdApk.createNewFile()) {
                        return;
                    }
                    // try-with-resources closes both streams even when the copy fails midway.
                    try (InputStream in = new FileInputStream(file);
                         OutputStream out = new FileOutputStream(createdApk)) {
                        byte[] buf = new byte[1024];
                        int len;
                        // read returns -1 at end of file, which ends the loop; each pass writes
                        // only the len bytes actually read, so a final partial 1024-byte buffer is
                        // copied exactly.
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    }
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(createdApk));
                    startActivity(Intent.createChooser(share, appContext.getString(R.string.share_apk_title)));
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    Toast.makeText(MainActivity.this, "متاسفانه امکان به اشتراک گذاری فایل نصبی برنامه وجود ندارد!", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(MainActivity.this, "متاسفانه امکان به اشتراک گذاری فایل نصبی برنامه وجود ندارد!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Toast.makeText(MainActivity.this, "متاسفانه امکان به اشتراک گذاری فایل نصبی برنامه وجود ندارد!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reuses the form layout with its text field hidden. Both buttons mark the share prompt as
     * visited in AppState, so the prompt is recorded whichever button is tapped. Only the decline
     * button goes on to run the search that performSearch had put off; accepting opens the share
     * sheet instead.
     */
    private void showInviteDialog() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.alertdialog_custom_form_view, null);
            builder.setView(dialogLayout);
            final TextView title = dialogLayout.findViewById(R.id.dialog_title);
            final TextView message = dialogLayout.findViewById(R.id.dialog_content);
            final EditText editText = dialogLayout.findViewById(R.id.dialog_edittext);
            final Button okBtn = dialogLayout.findViewById(R.id.dialog_ok_btn);
            final Button cancelBtn = dialogLayout.findViewById(R.id.dialog_cancel_btn);
            editText.setVisibility(View.GONE);
            final AlertDialog dialog = builder.create();
            title.setText("دعوت از دوستان");
            message.setText("اگر از برنامه خوشت اومده دوستات رو هم دعوت کن تا بتونن از این برنامه استفاده کنن");
            okBtn.setText("دعوت دوستان");
            cancelBtn.setText("فعلا نه");
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppState.setShareAppVisited(appContext, true);
                    shareInvitation();
                    dialog.cancel();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppState.setShareAppVisited(appContext, true);
                    performSearch();
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Starts a plain-text ACTION_SEND directly, without wrapping it in a chooser as shareApk does.
     */
    private void shareInvitation() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "برنامه «کمک حدس لغت» رو نصب کن تا به راحتی بتونی بازی‌های حدس کلمات و جدول رو حل کنی. نصب رایگان برنامه: https://play.google.com/store/apps/details?id=com.example.wordapp");
        share.setType("text/plain");
        startActivity(share);
    }

    /**
     * Accepting marks the user as ranked and, through rateApp, also sets the rate-it flag.
     * Declining sets only the rate-it flag and resumes the search that performSearch put off. The
     * cancel button keeps the text it has in the layout, because this method never sets it.
     */
    private void showRatingDialog() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.alertdialog_custom_form_view, null);
            builder.setView(dialogLayout);
            final TextView title = dialogLayout.findViewById(R.id.dialog_title);
            final TextView message = dialogLayout.findViewById(R.id.dialog_content);
            final EditText editText = dialogLayout.findViewById(R.id.dialog_edittext);
            final Button okBtn = dialogLayout.findViewById(R.id.dialog_ok_btn);
            final Button cancelBtn = dialogLayout.findViewById(R.id.dialog_cancel_btn);
            editText.setVisibility(View.GONE);
            final AlertDialog dialog = builder.create();
            title.setText("به کمک حدس امتیاز بده");
            message.setText("اگه از این برنامه خوشت اومده، لطفا به ما امتیاز بده تا امکانات بیشتر اضافه کنیم :)");
            okBtn.setText("امتیاز دادن");
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppState.setUserIsRanked(appContext, true);
                    rateApp();
                    dialog.cancel();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppState.setRateItVisited(appContext, true);
                    performSearch();
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Clears both ad containers but reloads a native banner into adParent1 only, so adParent2
     * stays empty afterwards. runOnUiThread runs the block at once when the caller is already on
     * the main thread, and otherwise posts it.
     */
    private void refreshNativeAds() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    adContainerTop.removeAllViews();
                    adContainerBottom.removeAllViews();

                    loadNativeBanner(R.id.adParent1, R.layout.tapsell_native_banner_layout);
                }
            });
        }
        catch (Exception e){
            Crashlytics.logException(e);
        }
    }

    /**
     * Swaps the whole main layout for the progress layout; hideProgressBar reverses this.
     */
    private void showProgressBar() {
        mainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the rate-it flag even when the store could not be opened, because openMarketPage
     * swallows its own errors.
     */
    private void rateApp() {
        openMarketPage();
        AppState.setRateItVisited(appContext, true);
    }

    /**
     * Static help dialog for pattern searches; unlike most dialogs here, any exception is dropped
     * without being reported.
     */
    private void showRegexHelp() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.alertdialog_custom_view, null);
            builder.setView(dialogLayout);
            final TextView title = dialogLayout.findViewById(R.id.dialog_title);
            final TextView message = dialogLayout.findViewById(R.id.dialog_content);
            final Button okBtn = dialogLayout.findViewById(R.id.dialog_ok_btn);
            final AlertDialog dialog = builder.create();
            title.setText("راهنمای جستجوی با قاعده");
            message.setText("در نظر بگیرید که شما حرف ابتدای کلمه مورد نظر رو می‌دونید، حرف سوم‌ش رو هم می‌دونید. پس شما باید قاعده‌ای ایجاد کنید که با اون این کلمات پیدا بشن. با یک مثال میریم جلو.\n" +
                    "حرف اول کلمه ما «م» هست و حرف سوم‌ش «ش». کلمه ما هم ۵ حرفی هست. برای اینکه بتونید تمام کلمات این مدلی رو پیدا کنید توی قسمت جستجو وارد کنید: «م؟ش؟؟» بعد از جستجو تمام کلماتی که طبق این الگو ساخته شدن براتون لیست میشن.\n" +
                    "حالا ممکنه شما نخواید محدودیت بذارید برای انتهای کلمه. ۵ حرفی و ۶ حرفی مهم نباشن. اون قسمتی که می‌دونید رو وارد کنید و بعد از اون «+» بزنید. مثلا: «دان+» الان برای ما کلمه دانا میاد، هم کلمه دانمارک، هم کلی کلمه دیگه که طبق این قاعده هستن.\n" +
                    "\n" +
                    "پس برای ساخت عبارت باقاعده ۲ حرف «؟» و «+» قراره به شما کمک کنن.");
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Opens a web payment page keyed by the stored device ID. The purchase is checked only later,
     * in initViews, when the activity starts with an ACTION_VIEW intent; that check sends the same
     * ID, read with the same true argument, as uid.
     */
    private void showRemoveAdsDialog() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.alertdialog_custom_form_view, null);
            builder.setView(dialogLayout);
            final TextView title = dialogLayout.findViewById(R.id.dialog_title);
            final TextView message = dialogLayout.findViewById(R.id.dialog_content);
            final EditText editText = dialogLayout.findViewById(R.id.dialog_edittext);
            final Button okBtn = dialogLayout.findViewById(R.id.dialog_ok_btn);
            final Button cancelBtn = dialogLayout.findViewById(R.id.dialog_cancel_btn);
            editText.setVisibility(View.GONE);
            final AlertDialog dialog = builder.create();
            title.setText("حذف کامل تبلیغات");
            message.setText("شما می‌توانید با پرداخت مبلغ ناچیزی برای همیشه و به طور کامل تبلیغات را حذف کنید و از برنامه به‌صورت کاملا آفلاین بهره ببرید.");
            okBtn.setText("پرداخت و حذف تبلیغات");
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String deviceId = AppUtils.getStoredDeviceId(appContext, true);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/pay/startpay?id=" + deviceId));
                        startActivity(intent);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    // Placed after the catch so the dialog closes even when no browser can open
                    // the page.
                    dialog.cancel();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Shown automatically once, 1000 ms after the first run (see initViews), and also from the
     * drawer.
     */
    private void showSimpleHelp() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.alertdialog_custom_view, null);
            builder.setView(dialogLayout);
            final TextView title = dialogLayout.findViewById(R.id.dialog_title);
            final TextView message = dialogLayout.findViewById(R.id.dialog_content);
            final Button okBtn = dialogLayout.findViewById(R.id.dialog_ok_btn);
            final AlertDialog dialog = builder.create();
            title.setText("راهنمای جستجوی ساده");
            message.setText("برای یافتن کلمات کافیه حروف‌شون رو پشت سر هم وارد کنی تا کلماتی که با اون حروف ساخته میشن برات لیست بشه. مثلا هورز » روزه، روز و غیره");
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Posts the typed word as a JSON body with a single "word" key to api/word/. The reply is
     * ignored, and the thanks toast appears immediately whether or not the request succeeds. Empty
     * input is sent as well.
     */
    private void showNewWordDialog() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.alertdialog_custom_form_view, null);
            builder.setView(dialogLayout);
            final TextView title = dialogLayout.findViewById(R.id.dialog_title);
            final TextView message = dialogLayout.findViewById(R.id.dialog_content);
            final EditText wordInput = dialogLayout.findViewById(R.id.dialog_edittext);
            final Button okBtn = dialogLayout.findViewById(R.id.dialog_ok_btn);
            final Button cancelBtn = dialogLayout.findViewById(R.id.dialog_cancel_btn);
            final AlertDialog dialog = builder.create();
            title.setText("ثبت لغت جدید");
            message.setText("با ارسال لغت مورد نظر خود توسط این بخش می‌توانید به ما در تکمیل مجموعه لغات کمک کنید.");
            okBtn.setText("ارسال");
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces the shared apiClient field, dropping its reference to any earlier
                    // request such as the version check.
                    apiClient = new WordFinderRequest("api/word/", appContext);
                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    params.put("word", wordInput.getText().toString());
                    final JSONObject jsonObj = JsonMapper.toJson(params);
                    apiClient.setBody(jsonObj);
                    apiClient.sendPost();
                    apiClient.setListener(new WordFinderRequest.ResponseListener() {
                        @Override
                        public void onResponse(WordFinderRequest.ApiResponse result) {
                        }
                    });
                    dialog.cancel();
                    Toast.makeText(MainActivity.this, "با تشکر از شما برای ثبت لغت جدید", Toast.LENGTH_LONG).show();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    private void startRewardedVideo() {
        requestRewardedVideo();
    }

    /**
     * Shared entry point for the video button and for performSearch's video gate; the network
     * check runs before the button switches to its waiting look.
     */
    private void onVideoButtonClick() {
        checkNetworkAndStartVideo();
    }

    /**
     * Lists the server's change notes, which arrive as one string with "===" between items; for
     * example "a===b" appends "a\n" and then "b\n". The update button opens the store app for this
     * package, and falls back to the web store page when no activity handles market: URIs.
     */
    private void showUpdateDialog(String latestChanges) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.alertdialog_custom_form_view, null);
            builder.setView(dialogLayout);
            final TextView title = dialogLayout.findViewById(R.id.dialog_title);
            final TextView message = dialogLayout.findViewById(R.id.dialog_content);
            final EditText editText = dialogLayout.findViewById(R.id.dialog_edittext);
            final Button okBtn = dialogLayout.findViewById(R.id.dialog_ok_btn);
            final Button cancelBtn = dialogLayout.findViewById(R.id.dialog_cancel_btn);
            editText.setVisibility(View.GONE);
            final AlertDialog dialog = builder.create();
            title.setText("بروزرسانی برنامه");
            StringBuilder sb = new StringBuilder();
            sb.append("در حال حاضر نسخه جدیدی از برنامه در دسترس می‌باشد.");
            sb.append("\n");
            sb.append("\n");
            sb.append("آخرین تغییرات:");
            sb.append("\n");
            String[] changes = latestChanges.split("===");
            for (String ch : changes)
                sb.append(ch).append("\n");
            message.setText(sb.toString());
            okBtn.setText("بروزرسانی");
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String appPackageName = getApplicationContext().getPackageName();
                    String url = "market://details?id=" + appPackageName;
                    Uri uri = Uri.parse(url);
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // With these flags the store opens as a separate document task and leaves no
                    // history entry once the user moves away from it.
                    goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    dialog.cancel();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Rebuilds the title as one span from 0 to its length using the asset font. The font is loaded
     * again on every call, which means once per menu item in onCreate.
     */
    private void applyMenuFont(MenuItem item) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/vazir-medium.ttf");
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);
    }

    /**
     * Only an IOException from ensureDatabase produces the toast; any other exception propagates
     * to onCreate.
     */
    private void copyDatabase() {
        final WordbookHelper dbHelper = new WordbookHelper(MainActivity.this);
        try {
            dbHelper.ensureDatabase();
        } catch (IOException e) {
            Toast.makeText(MainActivity.this, "متاسفانه امکان بازگردانی پایگاه داده وجود ندارد!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * State 1 gives the idle "show video" look and 2 the waiting look; any other value changes
     * nothing. The click guard in initViews detects the waiting state by comparing the button text
     * with the waiting string, so the two must stay in step. TapsellRewardHandler also calls this
     * method.
     */
    void updateVideoButton(int state)
    {
        if (state == 1) {
            showVideoButton.setText(R.string.button_show_video);
            showVideoButton.setBackgroundResource(R.drawable.bg_button_show_video);
        }
        else if (state == 2){
            showVideoButton.setText(R.string.search_button_text_please_wait);
            showVideoButton.setBackgroundResource(R.drawable.bg_button_show_video_waiting);
        }
    }

    /**
     * In test mode both layouts are left untouched. Otherwise the video layout replaces the search
     * layout while AdDisplayRules requires a video, and switching back to search also resets the
     * video button to idle.
     */
    final void updateSearchVisibility() {
        if (AdsConfig.adsTestMode)
            return;

        if (AdDisplayRules.shouldShowVideoAd(appContext)) {
            searchTimeLayout.setVisibility(View.GONE);
            videoTimeLayout.setVisibility(View.VISIBLE);
        } else {
            videoTimeLayout.setVisibility(View.GONE);
            searchTimeLayout.setVisibility(View.VISIBLE);
            updateVideoButton(1);
        }
    }

    /**
     * Private preferences file named "state"; initViews keeps the one-time "showHelp" flag there.
     */
    private SharedPreferences getStatePreferences() {
        return getSharedPreferences("state", MODE_PRIVATE);
    }

    /**
     * Outside test mode the gates run in a fixed order: required video, then rating prompt, then
     * invite prompt. Each one returns before any search, so only the first that applies is shown.
     * The prompts' decline buttons call this method again after setting their flags, which lets
     * the next call get past that gate. After the gates the in-house banner is chosen, and then
     * the search itself runs; all exceptions go to Crashlytics.
     */
    private void performSearch() {
        try {
            if (!AdsConfig.adsTestMode) {
                if (AdDisplayRules.shouldShowVideoAd(appContext))
                {
                    onVideoButtonClick();
                    return;
                }
                else if (AdDisplayRules.shouldShowRateItDialog(appContext))
                {
                    showRatingDialog();
                    return;
                }
                else if (AdDisplayRules.shouldShowShareAppAd(appContext))
                {
                    showInviteDialog();
                    return;
                }
                else
                if (AdDisplayRules.shouldShowFullBannerAd(appContext))
                    onAdsSkipped();

                // The two in-house banners are exclusive, and the first rule that holds wins. When
                // neither holds and AdsConfig.adsEnabled is false, the default ad layout is
                // restored; when it is true, both layouts keep their current visibility.
                if (AdDisplayRules.showJadvalYabAd(appContext)) {
                    searchAdsLayout.setVisibility(View.VISIBLE);
                    baseAdsLayout.setVisibility(View.GONE);

                    // Inflated with a null parent, so the root's layout attributes from XML are
                    // ignored and addView below gives it default layout params.
                    View bannerLayout = LayoutInflater.from(appContext).inflate(R.layout.komak_jadval_native_banner_layout, null);
                    komakJadvalButton = bannerLayout.findViewById(R.id.btnKomakJadvalSetup);
                    if (komakJadvalButton != null) {
                        Animation fadeInAnim = AnimationUtils.loadAnimation(appContext, R.anim.pulse);
                        komakJadvalButton.startAnimation(fadeInAnim);
                        komakJadvalButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle params = new Bundle();
                                params.putString("AdsType", "KomakJadval");
                                analytics.logEvent("Ads_KomakJadval", params);
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // Opens the listing in one specific store app. If that app is
                                    // missing, startActivity throws and the empty catch swallows
                                    // it, so the tap does nothing.
                                    intent.setData(Uri.parse("bazaar://details?id=com.example.tableapp"));
                                    intent.setPackage("com.farsitel.bazaar");
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                    // removeAllViews comes first so that repeated searches never stack banners in
                    // the container.
                    searchAdsLayout.removeAllViews();
                    searchAdsLayout.addView(bannerLayout);
                }
                else if(AdDisplayRules.showPrimeAd(appContext)) {
                    searchAdsLayout.setVisibility(View.VISIBLE);
                    baseAdsLayout.setVisibility(View.GONE);

                    View bannerLayout = LayoutInflater.from(appContext).inflate(R.layout.prime_native_banner_layout, null);
                    primeButton = bannerLayout.findViewById(R.id.btnPrimeSetup);
                    if (primeButton != null) {
                        Animation fadeInAnim = AnimationUtils.loadAnimation(appContext, R.anim.pulse);
                        primeButton.startAnimation(fadeInAnim);
                        primeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle params = new Bundle();
                                params.putString("AdsType", "Prime");
                                analytics.logEvent("Ads_Prime", params);
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("bazaar://details?id=com.example.primeapp"));
                                    intent.setPackage("com.farsitel.bazaar");
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                    searchAdsLayout.removeAllViews();
                    searchAdsLayout.addView(bannerLayout);
                }
                else if (!AdsConfig.adsEnabled) {
                    searchAdsLayout.setVisibility(View.GONE);
                    baseAdsLayout.setVisibility(View.VISIBLE);
                }
            }
            // Empty input only focuses the field and shows a toast; the ad-layout changes above
            // have already been applied by this point.
            if (searchInput.getText().toString().equals("")) {
                searchInput.requestFocus();
                Toast.makeText(appContext, "هیچ حرفی وارد نشده است!", Toast.LENGTH_SHORT).show();
            } else {
                SearchEngine search = new SearchEngine(appContext);
                // Counted before the lookup, so a search that finds nothing still counts.
                AppState.recordSearch(appContext);
                Boolean isRegex = false;
                String inputText = searchInput.getText().toString();
                // Any of "?", "+" or the Arabic question mark "؟" switches both lookups to pattern
                // mode.
                if (inputText.contains("?") || inputText.contains("+") || inputText.contains("؟")) {
                    isRegex = true;
                }
                if (isRegex) {
                    Bundle params = new Bundle();
                    params.putString("Type", "RegexSearch");
                    analytics.logEvent("RegexSearch", params);
                }
                // Removes the plain spaces the text watcher inserts between letters; for example
                // "a b c" becomes "abc".
                inputText = inputText.replace(" ", "");
                List<WordEntry> myWords = search.findMyWords(inputText, false, isRegex);
                List<WordEntry> computerWords = search.findComputerWords(inputText, false, isRegex);
                String[] myWordsArray = new String[myWords.size()];
                for (int i = 0; i < myWords.size(); i++)
                    myWordsArray[i] = myWords.get(i).getWord();
                String[] computerWordsArray = new String[computerWords.size()];
                for (int i = 0; i < computerWords.size(); i++)
                    computerWordsArray[i] = computerWords.get(i).getWord();
                // Note the argument order: computer words come first, then the words from
                // findMyWords.
                WordLists wordLists = new WordLists(computerWordsArray, myWordsArray);
                AnswersAdapter adapter = new AnswersAdapter(MainActivity.this, wordLists);
                wordListView.setAdapter(adapter);
                wordListView.requestFocus();
                // hideKeyboard receives the focused view, which is the list after the requestFocus
                // call above.
                AppUtils.hideKeyboard(getCurrentFocus());
                Bundle params = new Bundle();
                // Logs the raw field text with its spaces, not the cleaned query that was
                // searched.
                params.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchInput.getText().toString());
                analytics.logEvent("SearchButton", params);
                if (AdsConfig.adsTestMode) {
                    params = new Bundle();
                    params.putString("SearchVAS", "SearchVAS");
                    analytics.logEvent("SearchVAS", params);
                }
                // Re-evaluated after every search so the video layout appears as soon as
                // AdDisplayRules calls for it.
                updateSearchVisibility();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Hides both ad layouts and the remove-ads link; called after a confirmed purchase and at
     * startup in test mode or when adsEnabled is set.
     */
    private void hideAds() {
        baseAdsLayout.setVisibility(View.GONE);
        searchAdsLayout.setVisibility(View.GONE);
        removeAdsText.setVisibility(View.GONE);
    }

    private void hideProgressBar() {
        mainLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Same store-then-web fallback as the update dialog; any failure, including one in the web
     * fallback, is swallowed.
     */
    private void openMarketPage() {
        try {
            String appPackageName = getApplicationContext().getPackageName();
            String url = "market://details?id=" + appPackageName;
            Uri uri = Uri.parse(url);
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }catch (Exception e){}
    }

    private void onAdsSkipped() {

    }

    /**
     * Two-step flow: it requests the zone named by the video key, then shows that zone from the
     * response callback using the same key. Both error paths reset the button to idle and show a
     * toast. A reward sets the video-visited flag and lets updateSearchVisibility switch back to
     * the search layout.
     */
    private void requestRewardedVideo() {
        TapsellPlus.requestRewardedVideo(this, getResources().getString(R.string.advertise_tapsell_video_key), new AdRequestCallback() {
            @Override
            public void response() {
                TapsellPlus.showAd(MainActivity.this, getResources().getString(R.string.advertise_tapsell_video_key), new AdShowListener() {
                    @Override
                    public void onOpened() {
                        Toast.makeText(MainActivity.this, "لطفا خارج نشوید", Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onError(String s) {
                        updateVideoButton(1);
                        Toast.makeText(appContext, R.string.error_show_video, Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onRewarded() {
                        AppState.setVideoAdsVisited(appContext, true);
                        updateSearchVisibility();
                    }
                    @Override
                    public void onClosed() {
                    }
                });
            }

            @Override
            public void error(String s) {
                updateVideoButton(1);
                Toast.makeText(appContext, R.string.error_show_video, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Without a network it shows a toast and changes no state. Otherwise the button is set to
     * waiting before the request goes out, and the button's click guard relies on that to ignore
     * repeat taps.
     */
    private void checkNetworkAndStartVideo()
    {
        try {
            if (AppUtils.isNetworkAvailable(appContext) == false) {
                Toast.makeText(appContext, "برای نمایش ویدیو شما باید به اینترنت متصل باشید!", Toast.LENGTH_LONG).show();
                return;
            }
            updateVideoButton(2);
            startRewardedVideo();
        }
        catch (Exception e){
            Crashlytics.logException(e);
        }
    }

    /**
     * Stores the raw field text, including the spaces between letters, in AppState. It is
     * reachable only through markButton, which initViews wires up only in test mode.
     */
    private void addMarkedWord() {
        if (searchInput.getText().toString().equals("")) {
            searchInput.requestFocus();
            Toast.makeText(appContext, "هیچ حرفی وارد نشده است!", Toast.LENGTH_SHORT).show();
        } else {
            AppState.appendMarkedWord(appContext, searchInput.getText().toString());
            Toast.makeText(appContext, "به لیست علاقه‌مندی‌ها اضافه شد!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates an ad holder inside the given container with the given template, then requests the
     * native zone and shows the ad into that holder when the response arrives. A failed request
     * leaves the container empty, and all exceptions are dropped.
     */
    public void loadNativeBanner(int adParentId, int templateId) {
        try {
            ViewGroup container = findViewById(adParentId);
            final AdHolder adHolder = TapsellPlus.createAdHolder(this, container, templateId);

            String tapsellBannerValue = getResources().getString(R.string.advertise_tapsell_native_banner_1_key);

            TapsellPlus.requestNativeBanner(this, tapsellBannerValue, new AdRequestCallback() {
                @Override
                public void response() {
                    TapsellPlus.showAd(MainActivity.this, adHolder, getResources().getString(R.string.advertise_tapsell_native_banner_1_key));
                }

                @Override
                public void error(String s) {
                }
            });
        }catch (Exception e){}
    }

    /**
     * Items without a matching branch do nothing, but the drawer still closes; returning true
     * displays the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if(id == R.id.nav_new_word)
        {
            showNewWordDialog();
        }
        else if (id == R.id.nav_invitation) {
            shareInvitation();
        }
        else if (id == R.id.nav_rating) {
            rateApp();
        }
        else if (id == R.id.nav_simple_help) {
            showSimpleHelp();
        }
        else if (id == R.id.nav_regex_help) {
            showRegexHelp();
        }
        else if (id == R.id.nav_marked_word) {
            startActivity(new Intent(MainActivity.this, MarkedActivity.class));
        }
        else if (id == R.id.nav_share_apk) {
            shareApk();
        }
        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Called once from onCreate after setContentView. Besides binding views, it initializes
     * TapsellPlus, runs the purchase check, wires listeners, schedules the first-run help, handles
     * text passed in the intent and starts the version check.
     */
    public void initViews() {
        mainLayout = findViewById(R.id.main_layout);
        progressLayout = findViewById(R.id.progressbar_layout);
        baseAdsLayout = findViewById(R.id.adsBaseParent);
        searchAdsLayout = findViewById(R.id.adsSearchParent);
        searchButton = findViewById(R.id.buttonSearch);
        showVideoButton = findViewById(R.id.buttonShowVideo);
        searchInput = findViewById(R.id.editTextSearchInput);
        removeAdsText = findViewById(R.id.btn_remove_ads);
        shareApkText = findViewById(R.id.btn_share_apk);
        wordListView = findViewById(R.id.listViewWords);
        videoTimeLayout = findViewById(R.id.time_to_show_video_layout);
        searchTimeLayout = findViewById(R.id.time_to_search_layout);
        adContainerTop = findViewById(R.id.adParent1);
        adContainerBottom = findViewById(R.id.adParent2);
        final ProgressBar progressBar = findViewById(R.id.progressBar_cyclic);

        String tapsellAppKey = getResources().getString(R.string.advertise_tapsellplus_api_key);
        TapsellPlus.initialize(MainActivity.this, tapsellAppKey);

        Intent i = getIntent();
        // An ACTION_VIEW launch triggers a purchase check. The progress layout stays up until the
        // server replies, and only a reply whose IsPurchased is true turns on premium and hides
        // the ads.
        if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
            try
            {
                showProgressBar();
                WordFinderRequest apiClient = new WordFinderRequest("pay/check/", appContext);
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("uid", AppUtils.getStoredDeviceId(appContext, true));
                apiClient.setBody(JsonMapper.toJson(params));
                apiClient.sendPost();
                apiClient.setListener(new WordFinderRequest.ResponseListener() {
                    @Override
                    public void onResponse(WordFinderRequest.ApiResponse result) {
                        hideProgressBar();
                        if (result.success) {
                            try {
                                boolean isPurchased = (boolean) result.data.get("IsPurchased");
                                if (isPurchased) {
                                    AppState.setPremiumValue(appContext, true);
                                    // Copies the saved premium value into the static flag so that
                                    // code reading AdsConfig.adsEnabled, such as the refresh loop,
                                    // sees the purchase at once.
                                    AdsConfig.adsEnabled = AppState.isPremium(getApplicationContext());
                                    hideAds();
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }
                });
            }
            catch (Exception e){ }
        }

        // markButton is looked up and wired only in test mode; otherwise the field stays null.
        if (AdsConfig.adsTestMode) {
            markButton = findViewById(R.id.buttonMark);
            markButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMarkedWord();
                }
            });
        }

        removeAdsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveAdsDialog();
            }
        });

        shareApkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApk();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action runs a search; for any other action it returns
                // false, leaving it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    handled = true;
                }
                return handled;
            }
        });

        // Re-spaces the input so that every typed letter is separated by a space
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousSearchText = searchInput.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String modifiedText = "";
                try {
                    // The watcher detaches itself before calling setText so the rewrite does not
                    // call back into it recursively, then reattaches afterwards.
                    searchInput.removeTextChangedListener(textWatcher);
                    modifiedText += searchInput.getText().toString();
                    // Only growth triggers respacing; a deletion keeps the text as it is, so
                    // backspacing over "c" in "a b c" leaves "a b ". For example, typing c after
                    // "a b" gives "a bc", which is stripped to "abc" and joined back as "a b c".
                    if (modifiedText.length() > 0 && modifiedText.length() > previousSearchText.length()) {
                        char[] chars = searchInput.getText().toString().replace(" ", "").toCharArray();
                        String[] cs = new String[chars.length];
                        for (int j = 0; j < chars.length; j++) {
                            cs[j] = "" + chars[j];
                        }
                        modifiedText = TextUtils.join(" ", cs);
                        searchInput.setText(modifiedText);
                    }
                    searchInput.addTextChangedListener(textWatcher);
                }
                catch (Exception e)
                {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after each change, since the setText call above
                // would otherwise move it.
                searchInput.setSelection(searchInput.length());
            }
        };

        searchInput.addTextChangedListener(textWatcher);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        showVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the button shows the waiting text set by
                // updateVideoButton(2).
                if (showVideoButton.getText().toString().equals(getResources().getString(R.string.search_button_text_please_wait)))
                    return;

                onVideoButtonClick();
            }
        });

        final SharedPreferences state = getStatePreferences();
        Boolean isHelpShown = state.getBoolean("showHelp", false);

        // The flag is written before the help appears, so the dialog is scheduled only once even
        // if the user leaves within the 1000 ms delay.
        if (!isHelpShown) {
            SharedPreferences.Editor editor = state.edit();
            editor.putBoolean("showHelp", true);
            editor.apply();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSimpleHelp();
                }
            }, 1000);
        }

        // Must be created here, because onResume, which runs after onCreate, starts the refresh
        // loop on this handler.
        uiHandler = new Handler();
        Intent intent = getIntent();
        // Text passed in the txtData extra fills the field, where the watcher respaces it, and a
        // search runs straight away.
        if (intent != null && intent.getExtras() != null) {
            String incomingText = intent.getExtras().getString("txtData", "");
            if (!incomingText.equals("")) {
                searchInput.setText(incomingText);
                performSearch();
            }
        }
        // Either test mode or adsEnabled hides all ad UI at startup.
        if (AdsConfig.adsTestMode || AdsConfig.adsEnabled) {
            hideAds();
        }
        if (!AdsConfig.adsTestMode) {
            // Version check: a reply whose LatestVersionCode exceeds 300 opens the update dialog.
            // On a JSONException the defaults remain, and because 0 is not above 300 no dialog
            // appears.
            apiClient = new WordFinderRequest("api/configuration/getLatestVersionCode", appContext);
            apiClient.sendGet();
            apiClient.setListener(new WordFinderRequest.ResponseListener() {
                @Override
                public void onResponse(WordFinderRequest.ApiResponse result) {
                    if (result.success) {
                        String latestChanges = "";
                        int latestVersion = 0;
                        try {
                            latestChanges = (String) result.data.get("LatestChanges");
                            latestVersion = (int) result.data.get("LatestVersionCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (latestVersion > 300)
                            showUpdateDialog(latestChanges);
                    }
                }
            });
        }
        // Sets the starting search or video layout from the current AdDisplayRules state.
        updateSearchVisibility();
    }

    /**
     * Runs one tick at once on the calling thread, and that tick posts the next. Each call
     * therefore starts one chain, so calls must be paired with stopAdRefresh to avoid parallel
     * chains.
     */
    void startAdRefresh() {
        adRefreshRunnable.run();
    }

    /**
     * removeCallbacks drops any pending tick of this runnable, which ends the chain.
     */
    void stopAdRefresh() {
        uiHandler.removeCallbacks(adRefreshRunnable);
    }

    /**
     * Back closes an open drawer first, and leaves the activity only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters here: the layout must be set before any findViewById, and appContext and
     * analytics are assigned before initViews, which uses both.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes uncaught exceptions, on threads that have no handler of their own, to
        // CrashReporter.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this));
        // On API 17 and above, forces the layout direction of the Persian locale, which is
        // right-to-left, by updating the resource configuration before the layout is inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Log.e("sdk",  "go to rtl");
            Configuration config = getResources().getConfiguration();
            config.setLayoutDirection(new Locale("fa"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        appContext = getApplicationContext();
        analytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_main_with_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Applies the asset font to every top-level item and, one level down, to each item of its
        // submenu.
        Menu m = navigationView.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);

            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyMenuFont(subMenuItem);
                }
            }

            applyMenuFont(mi);
        }
        initViews();
        copyDatabase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the refresh chain so that no tick touches views after destruction.
        stopAdRefresh();
    }

    @Override
    public void onPause() {
        if(null!=wordListView) {
            // Saved here so onResume can return the list to the same scroll position.
            savedListState = wordListView.onSaveInstanceState();
        }
        // Stopping here and restarting in onResume limits ad reloading to the time the activity is
        // resumed.
        stopAdRefresh();
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(null!=wordListView && null!=savedListState) {
            wordListView.onRestoreInstanceState(savedListState);
        }

        // Each resume starts a fresh chain after onPause has removed the previous one.
        startAdRefresh();
    }
}
