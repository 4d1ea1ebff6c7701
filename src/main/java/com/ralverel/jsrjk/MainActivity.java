/*
 * Runs the app's main screen: a four-page ViewPager2 switched only by a bottom tab bar, plus
 * start-up dialogs and a permission flow. initActivity builds the pages, checks one runtime
 * permission and, driven by values read through the static FirstActivity.config, may show an
 * announcement bottom sheet and then a version-update bottom sheet. If the permission is missing,
 * getPermission shows an explanation dialog whose confirm button runs onPermissionConfirm, which
 * validates the request, adds legacy companion permissions for older Android releases and hands
 * the list to a PermissionInterceptor. stringDecrypt turns hex-encoded text into the strings, keys
 * and actions used throughout, and onBackPressed uses the shared firstTime field for a
 * press-twice-to-exit rule.
 */
package com.ralverel.jsrjk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.ralverel.jsrjk.adapter.ViewPager2Adapter;
import com.ralverel.jsrjk.base.BaseActivity;
import com.ralverel.jsrjk.databinding.ActivityMainBinding;
import com.ralverel.jsrjk.databinding.DialogInformBinding;
import com.ralverel.jsrjk.databinding.DialogPermissionBinding;
import com.ralverel.jsrjk.fragment.ThreeFragment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import permissionrequest.PermissionInterceptor;
import permissions.AndroidVersion;
import permissions.GrantChecker;
import permissions.ManifestChecker;
import permissions.OnPermissionCallback;
import permissions.Permission;
import permissions.PermissionConfig;
import permissions.PermissionUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import util.Utils;
import util.Logger;

/**
 * The context used throughout is not declared in this class, so it comes from BaseActivity along
 * with binding; the fields below are the state shared by the setup code, the tab listener and the
 * back-press handler.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {

    /**
     * Page list in ViewPager2 order; index 2 must stay the ThreeFragment because onBackPressed
     * casts fragments.get(2), and onNavItemSelected maps tab ids to indices 0 to 3.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always toasts, since the current clock is far above 2000.
     */
    private long firstTime = 0;

    /**
     * Order of work: system bars, pages, the permission check, then the announcement and update
     * sheets; when both sheets apply, the update sheet is created and shown second.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Status bar goes transparent with light font and the navigation bar takes the card
        // background colour; init() comes after every setter because it is the call that applies
        // the configured settings.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.navigationBarColor(R.color.card_background);
        immersionBar.autoDarkModeEnable(true);
        immersionBar.statusBarDarkFont(false);
        // Dark navigation icons are used for every uiMode value other than exactly 33; the whole
        // uiMode field is compared, not a masked bit.
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        // Only the two top corners of the bottom navigation are rounded (36 each, bottom ones 0),
        // the same shape used for the sheets below.
        Utils.setCorners(context,binding.navigation, 36, 36, 0, 0);

        // Insertion order fixes the page index: OneFragment 0, TwoFragment 1, ThreeFragment 2,
        // FourFragment 3.
        fragments.add(new com.ralverel.jsrjk.fragment.OneFragment());
        fragments.add(new com.ralverel.jsrjk.fragment.TwoFragment());
        fragments.add(new com.ralverel.jsrjk.fragment.ThreeFragment());
        fragments.add(new com.ralverel.jsrjk.fragment.FourFragment());

        ViewPager2Adapter adapter = new ViewPager2Adapter(this,fragments);
        // A limit equal to the page count (4) keeps every page retained once created, so
        // ThreeFragment and its web component stay reachable from onBackPressed after switching
        // tabs.
        binding.viewpager.setOffscreenPageLimit(fragments.size());
        binding.viewpager.setAdapter(adapter);
        // Swiping is disabled, so pages change only through onNavItemSelected.
        binding.viewpager.setUserInputEnabled(false);
        // Each tab selection is routed to onNavItemSelected, which always reports the item as
        // handled.
        binding.bubbleTabBar.setOnItemSelectedListener(item -> onNavItemSelected(item)
        );
        // One-element permission list; onPermissionConfirm builds the same single permission from
        // the same call, so both places must be changed together.
        String[] arr = new String[1];
       arr[0] = stringDecrypt("", 53);
        // GrantChecker decides from the current grant state; when the permission is missing the
        // explanation dialog is shown, otherwise the grant is only logged.
        boolean isGranted = GrantChecker.isGranted(this,PermissionUtils.asArrayList(arr));
        if(!isGranted){
            getPermission();
        }else{
            // Log line is the Logger path followed by decrypted text around the success string; it
            // is written twice.
            Logger.log(Logger.getPath()+stringDecrypt("", 53)+getString(R.string.log_permission_success)+ stringDecrypt("", 53));
            Logger.log(Logger.getPath()+stringDecrypt("", 53)+getString(R.string.log_permission_success)+ stringDecrypt("", 53));
        }
        // The sheet appears only when the configured announcement text is non-empty; all of its
        // texts, links and its image come from FirstActivity.config and are read through
        // String.valueOf.
        if(!TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))))){//弹窗公告
            DialogInformBinding informBinding = DialogInformBinding.inflate(LayoutInflater.from(context));
            // BottomSheetStyle is passed at construction, and the layout is the same
            // DialogInformBinding used by the update sheet.
            BottomSheetDialog sheetDialog = new BottomSheetDialog(context, R.style.BottomSheetStyle);
            sheetDialog.setContentView(informBinding.getRoot());
            // The sheet container is looked up once the dialog is showing and forced to the fully
            // expanded state; requireNonNull fails fast if the Material container id is not found.
            sheetDialog.setOnShowListener(dialogInterface -> {
                    FrameLayout bottomSheet = sheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                    Objects.requireNonNull(bottomSheet);
                    BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        }

                        @Override
                        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                            // 根据滑动偏移量更新横线宽度
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) informBinding.line.getLayoutParams();
                            // Drag-line width follows the slide offset: 1 gives (1 + 1) * 40 = 80
                            // dp, 0 gives 40 dp and -1 gives 0 dp, converted to pixels by
                            // Utils.dpToPx.
                            params.width = Utils.dpToPx(context,(slideOffset + 1) * 40);
                            informBinding.line.setLayoutParams(params);
                        }
                    });
                });
            sheetDialog.show();
            sheetDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            Utils.setCorners(context,informBinding.getRoot(), 36, 36, 0, 0);

            // Title, subtitle and the three button labels each come from their own config key.
            informBinding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))));
            informBinding.subTitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))));
            informBinding.button1.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))));
            informBinding.button1.setOnClickListener(v -> sheetDialog.dismiss());
            informBinding.button2.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))));
            informBinding.button2.setOnClickListener(v -> sheetDialog.dismiss());
            informBinding.button3.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))));
            informBinding.button3.setOnClickListener(v -> sheetDialog.dismiss());
            // A button whose configured label is empty is hidden, so the sheet can show one, two
            // or three actions.
            if (TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))))) {
                informBinding.button1.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))))) {
                informBinding.button2.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))))) {
                informBinding.button3.setVisibility(View.GONE);
            }
            // Fires an intent built from a fixed decrypted action and a URI from config; on
            // success the sheet stays open, and only when building or starting the intent throws
            // is the error printed and the sheet dismissed.
            informBinding.button1.setOnClickListener(v -> {//按钮1
                    try {
                        Intent intent = new Intent();
                        intent.setAction(stringDecrypt("", 53));
                        intent.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53)))));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sheetDialog.dismiss();
                    }
                });

            // Same pattern as button 1, with its own configured link.
            informBinding.button2.setOnClickListener(v -> {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(stringDecrypt("", 53));
                        intent.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53)))));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sheetDialog.dismiss();
                    }
                });

            // Same pattern again for the third button and its own link.
            informBinding.button3.setOnClickListener(v -> {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(stringDecrypt("", 53));
                        intent.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53)))));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sheetDialog.dismiss();
                    }
                });
            // The configured image URL is loaded with default downsampling, centre-cropped at
            // original size, requested at IMMEDIATE priority and faded in over 300 ms.
            Glide.with(context).load(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))))
                    .downsample(DownsampleStrategy.DEFAULT).transform(new CenterCrop())
                    .override(Target.SIZE_ORIGINAL) // 设置正常加载大小
                    .priority(Priority.IMMEDIATE)
                    .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))//设置渐入动画
                    .into(informBinding.image);
        }
        // The sheet shows when the configured version string differs from the installed
        // versionName; getVersionName returns null when the package lookup fails, equals then
        // yields false and the sheet is shown as well.
        if (!String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))).equals(getVersionName(context))) {//版本更新
            DialogInformBinding informBinding = DialogInformBinding.inflate(LayoutInflater.from(context));
            BottomSheetDialog sheetDialog = new BottomSheetDialog(context, R.style.BottomSheetStyle);
            sheetDialog.setContentView(informBinding.getRoot());
            // Cancelable unless a config flag equals a specific decrypted value; on that match,
            // back press and outside touch cannot close the sheet, and the button handlers below
            // also keep it open after a failed launch.
            sheetDialog.setCancelable(!String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))).equals(stringDecrypt("", 53)));
            sheetDialog.setOnShowListener(dialogInterface -> {
                    FrameLayout bottomSheet = sheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                    Objects.requireNonNull(bottomSheet);
                    BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        }

                        @Override
                        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                            // 根据滑动偏移量更新横线宽度
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) informBinding.line.getLayoutParams();
                            params.width = Utils.dpToPx(context, (slideOffset + 1) * 40);
                            informBinding.line.setLayoutParams(params);
                        }
                    });
                });
            sheetDialog.show();
            sheetDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            Utils.setCorners(context, informBinding.getRoot(), 36, 36, 0, 0);
            // This sheet has no picture, so the image card is removed from the layout.
            informBinding.imageCard.setVisibility(View.GONE);
            informBinding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))));
            informBinding.subTitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))));
            informBinding.button1.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))));
            informBinding.button2.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))));
            informBinding.button3.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))));
            // As in the announcement sheet, an empty label hides its button.
            if (TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53)))))
                informBinding.button1.setVisibility(View.GONE);
            if (TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53)))))
                informBinding.button2.setVisibility(View.GONE);
            if (TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53)))))
                informBinding.button3.setVisibility(View.GONE);
            // Opens the configured URI with a fixed action; on failure it prints the error and
            // dismisses only when the flag that controls setCancelable does not match, so a
            // non-cancelable sheet stays on screen.
            informBinding.button1.setOnClickListener(v -> {//按钮1
                    try {
                        Intent intent = new Intent();
                        intent.setAction(stringDecrypt("", 53));
                        intent.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53)))));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))).equals(stringDecrypt("", 53)))
                            sheetDialog.dismiss();
                    }
                });
            // Same handling for button 2, including the conditional dismiss.
            informBinding.button2.setOnClickListener(v -> {//按钮2
                    try {
                        Intent intent = new Intent();
                        intent.setAction(stringDecrypt("", 53));
                        intent.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53)))));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))).equals(stringDecrypt("", 53)))
                            sheetDialog.dismiss();
                    }
                });

            // Same handling for button 3.
            informBinding.button3.setOnClickListener(v -> {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(stringDecrypt("", 53));
                        intent.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 53)))));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!String.valueOf(FirstActivity.config.get(stringDecrypt("", 53))).equals(stringDecrypt("", 53)))
                            sheetDialog.dismiss();
                    }
                });
        }
    }
    /**
     * Shows a Material alert with a custom layout explaining the permission; nothing is requested
     * until button2 runs onPermissionConfirm, which receives this dialog so a full grant can close
     * it.
     */
    private void getPermission() {
        DialogPermissionBinding permissionBinding  = DialogPermissionBinding.inflate(LayoutInflater.from(context));
        AlertDialog alertDialog =new MaterialAlertDialogBuilder(context)
            .setView(permissionBinding.getRoot())
            .create();
        alertDialog.show();
        // Window attributes are read after show() and written back with the new width.
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // Integer division runs before the multiply: a 1080 px screen gives 1080 / 10 * 8 = 864,
        // and 1085 px also gives 864 because the remainder is dropped first.
        params.width = context.getResources().getDisplayMetrics().widthPixels / 10 * 8; // 设置宽度为屏幕宽度的80%
        alertDialog.getWindow().setAttributes(params);
        alertDialog.getWindow().setWindowAnimations(R.style.alertDialogWindowAnim);
        // Animation asset name and every text on the dialog come from stringDecrypt.
        permissionBinding.lottie.setAnimation(stringDecrypt("", 53));
        permissionBinding.title.setText(stringDecrypt("", 53));
        permissionBinding.subTitle.setText(stringDecrypt("", 53));
        permissionBinding.button1.setText(stringDecrypt("", 53));
        permissionBinding.button2.setText(stringDecrypt("", 53));
        // Button1 only closes the dialog; the permission stays ungranted, and the check in
        // initActivity shows this dialog again the next time it runs.
        permissionBinding.button1.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        permissionBinding.button2.setOnClickListener(v -> {
            onPermissionConfirm(alertDialog, v);
        });

    }

    /**
     * Builds and validates a permission request, then either reports an existing grant or launches
     * the system request through the shared PermissionInterceptor. Validation runs in stages:
     * activity state, a non-empty list, then debug-only consistency checks against target SDK and
     * manifest, after which legacy companion permissions are appended for older Android versions.
     * In release builds the activity and empty-list checks return silently; the
     * MANAGE_EXTERNAL_STORAGE conflict check throws in every build.
     */
    private void onPermissionConfirm(AlertDialog alertDialog, View v) {
        String[] arr = new String[1];
        arr[0] = stringDecrypt("", 53);
        boolean permissionsValid = false;
        ArrayList<String> mPermissions = PermissionUtils.asArrayList(arr);
        if (mPermissions.isEmpty()) {
            mPermissions = null;
        }

        // Callback passed to the interceptor; it closes over alertDialog so that a full grant can
        // dismiss the explanation dialog.
        OnPermissionCallback callback = new OnPermissionCallback() {
                @Override
                public  void onDenied(ArrayList<String> permissions, boolean never) {
                    // When never is true, the permission settings intent from PermissionUtils is
                    // started with request code 1025; otherwise only a short toast is shown and
                    // the explanation dialog stays open.
                    if (never) {
                        startActivityForResult(PermissionUtils.getPermissionSettingIntent(MainActivity.this, permissions), 1025);
                    } else {
                        Toast.makeText(context, decryptString(""), Toast.LENGTH_SHORT).show();
                    }
                }
                // Same hex-and-chained-XOR scheme as stringDecrypt, but with a fixed key byte of
                // 24 and a first-byte mask of 101 instead of a key derived from a parameter; any
                // exception is printed and an empty string is returned.
                public static String decryptString(String encryptedString) {
                    try {
                        // 十六进制字符串转换为字节数组
                        int length = encryptedString.length() / 2;
                        byte[] bytes = new byte[length];
                        for (int i = 0; i < length; i++) {
                            int index = i * 2;
                            // Each character pair forms one byte: the lookup position of the first
                            // goes into the high nibble and the second is ORed into the low
                            // nibble, so positions 3 and 10 give 0x3A.
                            int val = ("").indexOf(encryptedString.charAt(index)) << 4;
                            val |= ("").indexOf(encryptedString.charAt(index + 1));
                            bytes[i] = (byte) val;
                        }

                        // 解密操作
                        byte keyByte = 24;
                        byte initialVector = 101;
                        byte[] decryptedBytes = new byte[length];
                        // Every plain byte depends on the one before it, so decoding must go
                        // strictly in order: cipher bytes 0x66 then 0x20 give 0x66 ^ 101 = 0x03
                        // and then 0x20 ^ 24 ^ 0x03 = 0x3B.
                        decryptedBytes[0] = (byte) (bytes[0] ^ initialVector);
                        for (int i = 1; i < length; i++) {
                            decryptedBytes[i] = (byte) (bytes[i] ^ keyByte ^ decryptedBytes[i - 1]);
                        }

                        // 字节数组转换为字符串
                        String decryptedString = new String(decryptedBytes, "UTF-8");
                        return decryptedString;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
                @Override
                public  void onGranted(boolean allGranted) {
                    // Only a full grant dismisses the explanation dialog and writes the success
                    // log (twice); a partial grant leaves the dialog open.
                    if (allGranted) {
                        alertDialog.dismiss();
                        Logger.log(Logger.getPath() + decryptString("") + getString(R.string.log_permission_success) + decryptString(""));
                        Logger.log(Logger.getPath() + decryptString("") + getString(R.string.log_permission_success) + decryptString(""));
                    }
                }
            };

        // Interceptor and debugMode live in static PermissionConfig fields and are filled lazily,
        // so the first caller sets them for every later request unless other code changes them.
        if (PermissionConfig.interceptor == null) {
            PermissionConfig.interceptor = new PermissionInterceptor();
        }
        PermissionInterceptor interceptor = PermissionConfig.interceptor;
        // A copy is taken, so the permissions appended below do not change mPermissions.
        ArrayList<String> requestPermissions = new ArrayList<>(mPermissions);
        if (PermissionConfig.debugMode == null) {
            // Debug mode follows the FLAG_DEBUGGABLE bit of this app's ApplicationInfo.
            PermissionConfig.debugMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        boolean debugMode = PermissionConfig.debugMode;

        // 从上下文中找出所属的 Activity
        Context searchContext = this;
        Activity activity;
        while (true) {
            if (searchContext instanceof Activity) {
                activity = (Activity) searchContext;
                break;
            }
            if (searchContext instanceof ContextWrapper) {
                searchContext = ((ContextWrapper) searchContext).getBaseContext();
                if (searchContext != null) {
                    continue;
                }
            }
            activity = null;
            break;
        }
        boolean activityValid;
        // A null, finishing or destroyed activity throws with a descriptive message in debug
        // builds and makes the method return without requesting in release builds.
        if (activity == null) {
            if (debugMode) {
                throw new IllegalArgumentException("The instance of the context must be an activity object");
            }
            activityValid = false;
        } else if (activity.isFinishing()) {
            if (debugMode) {
                throw new IllegalStateException("The activity has been finishing, please manually determine the status of the activity");
            }
            activityValid = false;
        } else if (!activity.isDestroyed()) {
            activityValid = true;
        } else {
            if (debugMode) {
                throw new IllegalStateException("The activity has been destroyed, please manually determine the status of the activity");
            }
            activityValid = false;
        }
        if (!activityValid) {
            return;
        }
        // An empty request throws in debug builds; in release builds permissionsValid stays false
        // and the method returns.
        if (requestPermissions.isEmpty()) {
            if (debugMode) {
                throw new IllegalArgumentException("The requested permission cannot be empty");
            }
        } else {
            // On API 32 and below in debug builds, every requested name must match a String field
            // declared on Permission, read by reflection; a field that cannot be read is skipped
            // after printing the error, and if Permission declares no fields the check is skipped
            // entirely.
            if (Build.VERSION.SDK_INT <= 32 && debugMode) {
                ArrayList<String> declaredPermissions = new ArrayList<>();
                Field[] declaredFields = Permission.class.getDeclaredFields();
                if (declaredFields.length != 0) {
                    for (Field field : declaredFields) {
                        if (String.class.equals(field.getType())) {
                            try {
                                declaredPermissions.add((String) field.get(null));
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    for (String permission : requestPermissions) {
                        if (!PermissionUtils.containsPermission(declaredPermissions, permission)) {
                            throw new IllegalArgumentException("The " + permission
                                    + " is not a dangerous permission or special permission, please do not apply dynamically");
                        }
                    }
                }
            }
            permissionsValid = true;
        }
        if (!permissionsValid) {
            return;
        }
        // Everything from here through the manifest registration check runs only in debug builds
        // and throws on the first inconsistency; release builds go straight to adding legacy
        // permissions.
        if (debugMode) {
            // ACCESS_MEDIA_LOCATION may only be combined with image and storage permissions, and
            // it needs READ_MEDIA_IMAGES at target 33 and up or READ_EXTERNAL_STORAGE below 33,
            // with MANAGE_EXTERNAL_STORAGE accepted in either case.
            if (PermissionUtils.containsPermission(requestPermissions, "android.permission.ACCESS_MEDIA_LOCATION")) {
                for (String permission : requestPermissions) {
                    if (!PermissionUtils.equalsPermission(permission, "android.permission.ACCESS_MEDIA_LOCATION")
                            && !PermissionUtils.equalsPermission(permission, "android.permission.READ_MEDIA_IMAGES")
                            && !PermissionUtils.equalsPermission(permission, "android.permission.READ_EXTERNAL_STORAGE")
                            && !PermissionUtils.equalsPermission(permission, "android.permission.WRITE_EXTERNAL_STORAGE")
                            && !PermissionUtils.equalsPermission(permission, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                        throw new IllegalArgumentException("Because it includes access media location permissions, do not apply for permissions unrelated to access media location");
                    }
                }
                if (getApplicationInfo().targetSdkVersion >= 33) {
                    if (!PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_MEDIA_IMAGES")
                            && !PermissionUtils.containsPermission(requestPermissions, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                        throw new IllegalArgumentException("You must add android.permission.READ_MEDIA_IMAGES or android.permission.MANAGE_EXTERNAL_STORAGE rights to apply for android.permission.ACCESS_MEDIA_LOCATION rights");
                    }
                } else if (!PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_EXTERNAL_STORAGE")
                        && !PermissionUtils.containsPermission(requestPermissions, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    throw new IllegalArgumentException("You must add android.permission.READ_EXTERNAL_STORAGE or android.permission.MANAGE_EXTERNAL_STORAGE rights to apply for android.permission.ACCESS_MEDIA_LOCATION rights");
                }
            }
            // With any media or storage permission present, a target of 33 or higher rejects
            // READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE in favour of the media permissions.
            if (PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_MEDIA_IMAGES")
                    || PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_MEDIA_VIDEO")
                    || PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_MEDIA_AUDIO")
                    || PermissionUtils.containsPermission(requestPermissions, "android.permission.MANAGE_EXTERNAL_STORAGE")
                    || PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_EXTERNAL_STORAGE")
                    || PermissionUtils.containsPermission(requestPermissions, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                if (getApplicationInfo().targetSdkVersion >= 33
                        && (PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_EXTERNAL_STORAGE")
                        || PermissionUtils.containsPermission(requestPermissions, "android.permission.WRITE_EXTERNAL_STORAGE"))) {
                    throw new IllegalArgumentException("When targetSdkVersion >= 33 should use android.permission.READ_MEDIA_IMAGES, android.permission.READ_MEDIA_VIDEO, android.permission.READ_MEDIA_AUDIO instead of android.permission.READ_EXTERNAL_STORAGE, android.permission.WRITE_EXTERNAL_STORAGE");
                }
                // The scoped-storage manifest checks apply only when neither READ_MEDIA_IMAGES nor
                // ACCESS_MEDIA_LOCATION is requested.
                if (!PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_MEDIA_IMAGES")
                        && !PermissionUtils.containsPermission(requestPermissions, "android.permission.ACCESS_MEDIA_LOCATION")) {
                    boolean scopedStorage;
                    try {
                        // ScopedStorage meta-data is read as text and parsed with
                        // Boolean.parseBoolean, so only a case-insensitive true counts; a missing
                        // key or a failed package lookup means false.
                        BaseBundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
                        if (metaData != null && metaData.containsKey("ScopedStorage")) {
                            scopedStorage = Boolean.parseBoolean(String.valueOf(metaData.get("ScopedStorage")));
                        } else {
                            scopedStorage = false;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        scopedStorage = false;
                    }
                    // Scans the manifest to the first application tag and reads
                    // requestLegacyExternalStorage (default false). Target 29 or higher without
                    // the legacy flag fails if MANAGE_EXTERNAL_STORAGE is requested or scoped
                    // storage is not declared; target 30 or higher without MANAGE fails when
                    // scoped storage is not declared. Parse errors are printed and ignored, the
                    // exceptions thrown here still propagate, and finally always closes the
                    // parser.
                    XmlResourceParser manifestParser = PermissionUtils.openManifestParser(this);
                    if (manifestParser != null) {
                        try {
                            do {
                                if (manifestParser.getEventType() == XmlPullParser.START_TAG && "application".equals(manifestParser.getName())) {
                                    int targetSdkVersion = getApplicationInfo().targetSdkVersion;
                                    Handler handler = PermissionUtils.HANDLER;
                                    boolean legacyStorage = manifestParser.getAttributeBooleanValue("http://schemas.android.com/apk/res/android",
                                            "requestLegacyExternalStorage", false);
                                    if (targetSdkVersion >= 29 && !legacyStorage
                                            && (PermissionUtils.containsPermission(requestPermissions, "android.permission.MANAGE_EXTERNAL_STORAGE") || !scopedStorage)) {
                                        throw new IllegalStateException("Please register the android:requestLegacyExternalStorage=\"true\" attribute in the AndroidManifest.xml file, otherwise it will cause incompatibility with the old version");
                                    }
                                    if (targetSdkVersion >= 30
                                            && !PermissionUtils.containsPermission(requestPermissions, "android.permission.MANAGE_EXTERNAL_STORAGE") && !scopedStorage) {
                                        throw new IllegalArgumentException("The storage permission application is abnormal. If you have adapted the scope storage, please register the <meta-data android:name=\"ScopedStorage\" android:value=\"true\" /> attribute in the AndroidManifest.xml file. If there is no adaptation scope storage, please use android.permission.MANAGE_EXTERNAL_STORAGE to apply for permission");
                                    }
                                    // Only the first application element is checked, so the scan
                                    // stops here.
                                    break;
                                }
                            } while (manifestParser.next() != XmlPullParser.END_DOCUMENT);
                        } catch (IOException | XmlPullParserException e) {
                            e.printStackTrace();
                        } finally {
                            manifestParser.close();
                        }
                    }
                }
            }
            // Background body sensors require BODY_SENSORS in the same request and cannot be
            // combined with background location or media location.
            if (PermissionUtils.containsPermission(requestPermissions, "android.permission.BODY_SENSORS_BACKGROUND")) {
                if (PermissionUtils.containsPermission(requestPermissions, "android.permission.BODY_SENSORS_BACKGROUND")
                        && !PermissionUtils.containsPermission(requestPermissions, "android.permission.BODY_SENSORS")) {
                    throw new IllegalArgumentException("Applying for background sensor permissions must contain android.permission.BODY_SENSORS");
                }
                for (String permission : requestPermissions) {
                    if (PermissionUtils.equalsPermission(permission, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        throw new IllegalArgumentException("Applying for permissions android.permission.BODY_SENSORS_BACKGROUND and android.permission.ACCESS_BACKGROUND_LOCATION at the same time is not supported");
                    }
                    if (PermissionUtils.equalsPermission(permission, "android.permission.ACCESS_MEDIA_LOCATION")) {
                        throw new IllegalArgumentException("Applying for permissions android.permission.BODY_SENSORS_BACKGROUND and android.permission.ACCESS_MEDIA_LOCATION at the same time is not supported");
                    }
                }
            }
            // From target 31, fine location must be requested together with coarse location in a
            // single request.
            if (getApplicationInfo().targetSdkVersion >= 31
                    && PermissionUtils.containsPermission(requestPermissions, "android.permission.ACCESS_FINE_LOCATION")
                    && !PermissionUtils.containsPermission(requestPermissions, "android.permission.ACCESS_COARSE_LOCATION")) {
                throw new IllegalArgumentException("If your app targets Android 12 or higher and requests the ACCESS_FINE_LOCATION runtime permission, you must also request the ACCESS_COARSE_LOCATION permission. You must include both permissions in a single runtime request.");
            }
            // Background location needs fine location whenever coarse location is present, and no
            // permission outside the three location ones may be in the same request.
            if (PermissionUtils.containsPermission(requestPermissions, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                if (PermissionUtils.containsPermission(requestPermissions, "android.permission.ACCESS_COARSE_LOCATION")
                        && !PermissionUtils.containsPermission(requestPermissions, "android.permission.ACCESS_FINE_LOCATION")) {
                    throw new IllegalArgumentException("Applying for background positioning permissions must include android.permission.ACCESS_FINE_LOCATION");
                }
                for (String permission : requestPermissions) {
                    if (!PermissionUtils.equalsPermission(permission, "android.permission.ACCESS_FINE_LOCATION")
                            && !PermissionUtils.equalsPermission(permission, "android.permission.ACCESS_COARSE_LOCATION")
                            && !PermissionUtils.equalsPermission(permission, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        throw new IllegalArgumentException("Because it includes background location permissions, do not apply for permissions unrelated to location");
                    }
                }
            }
            // 所申请权限要求的最低 targetSdkVersion
            int requiredTargetSdk;
            // Works out the lowest targetSdkVersion the request needs, checking the newest group
            // first: any of the six permissions listed first gives 33, the Bluetooth and
            // exact-alarm group 31, MANAGE_EXTERNAL_STORAGE 30, background location, activity
            // recognition or media location 29, ACCEPT_HANDOVER 28, install-packages and phone
            // permissions 26, anything else 23. For example, BLUETOOTH_SCAN with
            // ACCESS_FINE_LOCATION yields 31.
            if (!PermissionUtils.containsPermission(requestPermissions, "android.permission.POST_NOTIFICATIONS")
                    && !PermissionUtils.containsPermission(requestPermissions, "android.permission.NEARBY_WIFI_DEVICES")
                    && !PermissionUtils.containsPermission(requestPermissions, "android.permission.BODY_SENSORS_BACKGROUND")
                    && !PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_MEDIA_IMAGES")
                    && !PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_MEDIA_VIDEO")
                    && !PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_MEDIA_AUDIO")) {
                if (!PermissionUtils.containsPermission(requestPermissions, "android.permission.BLUETOOTH_SCAN")
                        && !PermissionUtils.containsPermission(requestPermissions, "android.permission.BLUETOOTH_CONNECT")
                        && !PermissionUtils.containsPermission(requestPermissions, "android.permission.BLUETOOTH_ADVERTISE")
                        && !PermissionUtils.containsPermission(requestPermissions, "android.permission.SCHEDULE_EXACT_ALARM")) {
                    if (PermissionUtils.containsPermission(requestPermissions, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                        requiredTargetSdk = 30;
                    } else if (!PermissionUtils.containsPermission(requestPermissions, "android.permission.ACCESS_BACKGROUND_LOCATION")
                            && (!PermissionUtils.containsPermission(requestPermissions, "android.permission.ACTIVITY_RECOGNITION")
                            && !PermissionUtils.containsPermission(requestPermissions, "android.permission.ACCESS_MEDIA_LOCATION"))) {
                        if (PermissionUtils.containsPermission(requestPermissions, "android.permission.ACCEPT_HANDOVER")) {
                            requiredTargetSdk = 28;
                        } else if (!PermissionUtils.containsPermission(requestPermissions, "android.permission.REQUEST_INSTALL_PACKAGES")
                                && !PermissionUtils.containsPermission(requestPermissions, "android.permission.ANSWER_PHONE_CALLS")
                                && !PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_PHONE_NUMBERS")) {
                            requiredTargetSdk = 23;
                        } else {
                            requiredTargetSdk = 26;
                        }
                    } else {
                        requiredTargetSdk = 29;
                    }
                } else {
                    requiredTargetSdk = 31;
                }
            } else {
                requiredTargetSdk = 33;
            }
            // An app targeting below that level fails with a RuntimeException that names the
            // required value; for example, target 30 with POST_NOTIFICATIONS needs 33.
            if (getApplicationInfo().targetSdkVersion < requiredTargetSdk) {
                throw new RuntimeException("The targetSdkVersion SDK must be " + requiredTargetSdk
                        + " or more, if you do not want to upgrade targetSdkVersion, please apply with the old permissions");
            }
            // 读取清单文件中注册的权限及其 maxSdkVersion
            HashMap<String, Integer> map = new HashMap<>();
            XmlResourceParser manifestParser = PermissionUtils.openManifestParser(this);
            if (manifestParser != null) {
                try {
                    int next;
                    do {
                        try {
                            if (manifestParser.getEventType() == XmlPullParser.START_TAG && "uses-permission".equals(manifestParser.getName())) {
                                map.put(manifestParser.getAttributeValue("http://schemas.android.com/apk/res/android", "name"),
                                        manifestParser.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                                        "maxSdkVersion", Integer.MAX_VALUE));
                            }
                            next = manifestParser.next();
                        } catch (IOException | XmlPullParserException e) {
                            e.printStackTrace();
                            break;
                        }
                    } while (next != XmlPullParser.END_DOCUMENT);
                } finally {
                    manifestParser.close();
                }
            }
            // If the manifest gave no entries, the package's requested permissions are used
            // instead, each with no upper SDK limit; if both sources are empty, the next check
            // throws.
            if (map.isEmpty()) {
                try {
                    String[] requestedPermissions = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                    if (requestedPermissions != null) {
                        for (String permission : requestedPermissions) {
                            map.put(permission, Integer.MAX_VALUE);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (map.isEmpty()) {
                throw new IllegalStateException("No permissions are registered in the AndroidManifest.xml file");
            }
            // ApplicationInfo.minSdkVersion is only read on API 24 and later; older devices assume
            // 23.
            int minSdkVersion;
            if (Build.VERSION.SDK_INT >= 24) {
                minSdkVersion = getApplicationInfo().minSdkVersion;
            } else {
                minSdkVersion = 23;
            }
            // For each requested permission except the three service names,
            // ManifestChecker.checkPermission is called for the permission itself with
            // Integer.MAX_VALUE, and for companion permissions with the SDK value passed
            // alongside. Companion checks depend on minSdkVersion: with minSdk 26, a
            // BLUETOOTH_CONNECT request also checks BLUETOOTH with 30, while minSdk 31 skips that
            // check.
            for (String permission : requestPermissions) {
                if (!PermissionUtils.equalsPermission(permission, "android.permission.NOTIFICATION_SERVICE")
                        && !PermissionUtils.equalsPermission(permission, "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")
                        && !PermissionUtils.equalsPermission(permission, "android.permission.BIND_VPN_SERVICE")) {
                    if (PermissionUtils.equalsPermission(permission, "android.permission.BODY_SENSORS_BACKGROUND")) {
                        ManifestChecker.checkPermission(map, "android.permission.BODY_SENSORS", Integer.MAX_VALUE);
                    }
                    if (PermissionUtils.equalsPermission(permission, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        // Background location at target 31 or higher checks fine location with 30
                        // and coarse location with Integer.MAX_VALUE; lower targets check fine
                        // location only.
                        if (getApplicationInfo().targetSdkVersion >= 31) {
                            ManifestChecker.checkPermission(map, "android.permission.ACCESS_FINE_LOCATION", 30);
                            ManifestChecker.checkPermission(map, "android.permission.ACCESS_COARSE_LOCATION", Integer.MAX_VALUE);
                        } else {
                            ManifestChecker.checkPermission(map, "android.permission.ACCESS_FINE_LOCATION", Integer.MAX_VALUE);
                        }
                    }
                    if (minSdkVersion < 33) {
                        if (PermissionUtils.equalsPermission(permission, "android.permission.READ_MEDIA_IMAGES")
                                || PermissionUtils.equalsPermission(permission, "android.permission.READ_MEDIA_VIDEO")
                                || PermissionUtils.equalsPermission(permission, "android.permission.READ_MEDIA_AUDIO")) {
                            ManifestChecker.checkPermission(map, "android.permission.READ_EXTERNAL_STORAGE", 32);
                        }
                        if (PermissionUtils.equalsPermission(permission, "android.permission.NEARBY_WIFI_DEVICES")) {
                            ManifestChecker.checkPermission(map, "android.permission.ACCESS_FINE_LOCATION", 32);
                        }
                    }
                    if (minSdkVersion < 31) {
                        if (PermissionUtils.equalsPermission(permission, "android.permission.BLUETOOTH_SCAN")) {
                            ManifestChecker.checkPermission(map, "android.permission.BLUETOOTH_ADMIN", 30);
                            ManifestChecker.checkPermission(map, "android.permission.ACCESS_FINE_LOCATION", 30);
                        }
                        if (PermissionUtils.equalsPermission(permission, "android.permission.BLUETOOTH_CONNECT")) {
                            ManifestChecker.checkPermission(map, "android.permission.BLUETOOTH", 30);
                        }
                        if (PermissionUtils.equalsPermission(permission, "android.permission.BLUETOOTH_ADVERTISE")) {
                            ManifestChecker.checkPermission(map, "android.permission.BLUETOOTH_ADMIN", 30);
                        }
                    }
                    if (minSdkVersion < 30 && PermissionUtils.equalsPermission(permission, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                        ManifestChecker.checkPermission(map, "android.permission.READ_EXTERNAL_STORAGE", 29);
                        ManifestChecker.checkPermission(map, "android.permission.WRITE_EXTERNAL_STORAGE", 29);
                    }
                    if (minSdkVersion < 29 && PermissionUtils.equalsPermission(permission, "android.permission.ACTIVITY_RECOGNITION")) {
                        ManifestChecker.checkPermission(map, "android.permission.BODY_SENSORS", 28);
                    }
                    if (minSdkVersion < 26 && PermissionUtils.equalsPermission(permission, "android.permission.READ_PHONE_NUMBERS")) {
                        ManifestChecker.checkPermission(map, "android.permission.READ_PHONE_STATE", 25);
                    }
                    ManifestChecker.checkPermission(map, permission, Integer.MAX_VALUE);
                }
            }
        }
        // 旧系统上补充新权限对应的旧权限
        if (!AndroidVersion.isAndroid13()) {
            // Before Android 13, as reported by AndroidVersion, each newer permission is backed by
            // the older one it replaces, added only if it is not already present so the list gets
            // no duplicates.
            if (PermissionUtils.containsPermission(requestPermissions, "android.permission.POST_NOTIFICATIONS")
                    && !PermissionUtils.containsPermission(requestPermissions, "android.permission.NOTIFICATION_SERVICE")) {
                requestPermissions.add("android.permission.NOTIFICATION_SERVICE");
            }
            if (PermissionUtils.containsPermission(requestPermissions, "android.permission.NEARBY_WIFI_DEVICES")
                    && !PermissionUtils.containsPermission(requestPermissions, "android.permission.ACCESS_FINE_LOCATION")) {
                requestPermissions.add("android.permission.ACCESS_FINE_LOCATION");
            }
            if ((PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_MEDIA_IMAGES")
                    || PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_MEDIA_VIDEO")
                    || PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_MEDIA_AUDIO"))
                    && !PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_EXTERNAL_STORAGE")) {
                requestPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
            }
        }
        // Below API 31, a Bluetooth scan also needs fine location in the request.
        if (Build.VERSION.SDK_INT < 31
                && PermissionUtils.containsPermission(requestPermissions, "android.permission.BLUETOOTH_SCAN")
                && !PermissionUtils.containsPermission(requestPermissions, "android.permission.ACCESS_FINE_LOCATION")) {
            requestPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        }
        // Runs in every build: MANAGE_EXTERNAL_STORAGE cannot be mixed with READ or
        // WRITE_EXTERNAL_STORAGE, and before Android 11 those two are appended instead; the check
        // just before guarantees neither is already in the list.
        if (PermissionUtils.containsPermission(requestPermissions, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            if (PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_EXTERNAL_STORAGE")
                    || PermissionUtils.containsPermission(requestPermissions, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                throw new IllegalArgumentException("If you have applied for MANAGE_EXTERNAL_STORAGE permissions, do not apply for the READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE permissions");
            }
            if (!AndroidVersion.isAndroid11()) {
                requestPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
                requestPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
        // Before Android 10, activity recognition brings in BODY_SENSORS.
        if (!AndroidVersion.isAndroid10()
                && PermissionUtils.containsPermission(requestPermissions, "android.permission.ACTIVITY_RECOGNITION")
                && !PermissionUtils.containsPermission(requestPermissions, "android.permission.BODY_SENSORS")) {
            requestPermissions.add("android.permission.BODY_SENSORS");
        }
        // Before Android 8, READ_PHONE_NUMBERS brings in READ_PHONE_STATE.
        if (!AndroidVersion.isAndroid8()
                && PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_PHONE_NUMBERS")
                && !PermissionUtils.containsPermission(requestPermissions, "android.permission.READ_PHONE_STATE")) {
            requestPermissions.add("android.permission.READ_PHONE_STATE");
        }
        // GrantChecker sees the final, expanded list; if every entry is granted, the interceptor
        // is told so directly with the list as both requested and granted, otherwise it launches
        // the system request with the callback.
        if (GrantChecker.isGranted(this, requestPermissions)) {
            interceptor.grantedPermissionRequest(activity, requestPermissions, requestPermissions, true, callback);
        } else {
            interceptor.launchPermissionRequest(activity, requestPermissions, callback);
        }
    }

    /**
     * Returns the installed versionName, or null when the package lookup fails; it is used only
     * for the update comparison in initActivity.
     */
    private String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps the four tab ids to pages 0 to 3, and an unknown id leaves the page unchanged; the home
     * id comes from the androidx.appcompat R class and the others from the app's own R. Returning
     * true marks the item as handled in every case.
     */
    private boolean onNavItemSelected(MenuItem item) {
        if (item.getItemId() == androidx.appcompat.R.id.home) {
            binding.viewpager.setCurrentItem(0);
        }
        if (item.getItemId() == R.id.dashboard) {
            binding.viewpager.setCurrentItem(1);
        }
        if (item.getItemId() == R.id.notifications) {
            binding.viewpager.setCurrentItem(2);
        }
        if (item.getItemId() == R.id.person) {
            binding.viewpager.setCurrentItem(3);
        }
        return true;
    }

    /**
     * Decodes hex text in two steps: character pairs become bytes through a lookup string, then
     * each byte is XORed with a key and the previous decoded byte, and the result is read as
     * UTF-8. The key byte is param ^ 3, so the value 53 passed by every caller here gives key 54
     * (0x36). An odd trailing character is ignored because the length is halved with integer
     * division, and any exception is printed and yields an empty string.
     */
    public static String stringDecrypt(String encryptedString, int param) {
        try {
            // 十六进制字符串转换为字节数组
            int length = encryptedString.length() / 2;
            byte[] bytes = new byte[length];
            // Byte i is built from characters 2i and 2i+1, with the first position in the high
            // nibble and the second in the low nibble.
            for (int i = 0; i < length; i++) {
                int index = i * 2;
                int val = ("").indexOf(encryptedString.charAt(index)) << 4;
                val |= ("").indexOf(encryptedString.charAt(index + 1));
                bytes[i] = (byte) val;
            }

            // 解密操作
            byte keyByte = (byte) (param ^ 3);
            // The first byte has no predecessor, so it is XORed with the fixed value 0x60 instead:
            // cipher 0x61 decodes to 0x01, and a following cipher 0x10 decodes to 0x10 ^ 0x36 ^
            // 0x01 = 0x27.
            byte initialVector = 0x60;
            byte[] decryptedBytes = new byte[length];
            decryptedBytes[0] = (byte) (bytes[0] ^ initialVector);
            for (int i = 1; i < length; i++) {
                // Because of the chaining, one changed cipher byte also alters every decoded byte
                // after it, so a string cannot be decoded starting from the middle.
                decryptedBytes[i] = (byte) (bytes[i] ^ keyByte ^ decryptedBytes[i - 1]);
            }

            // 字节数组转换为字符串
            String decryptedString = new String(decryptedBytes, "UTF-8");
            return decryptedString;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * On the web page (index 2), the fragment's mAgentWeb gets the first chance to go back;
     * otherwise, or when it cannot, a press-twice rule applies using firstTime. A press more than
     * 2000 ms after the last toast shows the toast and stops, and a second press within 2000 ms
     * closes the activity stack through finishAffinity. For example, presses at 10000 and 11500 ms
     * toast once and then exit, while presses at 10000 and 12500 ms toast twice.
     */
    @Override
    public void onBackPressed() {
        // While ThreeFragment has no mAgentWeb, the press-twice rule applies on every page.
        if (((ThreeFragment) (fragments.get(2))).mAgentWeb != null) {
            if (binding.viewpager.getCurrentItem() == 2) {
                // back() returning true means the web component took the press, so the activity
                // stays and firstTime is left unchanged.
                if (((ThreeFragment) (fragments.get(2))).mAgentWeb.back()) {
                    return;
                } else {
                    long secondTime = System.currentTimeMillis();
                    if (secondTime - firstTime > 2000) {
                        Toast.makeText(context, stringDecrypt("", 53), Toast.LENGTH_SHORT).show();
                        firstTime = secondTime;
                        return;
                    }
                }
            } else {
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(context, stringDecrypt("", 53), Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return;
                }
            }
        } else {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                Toast.makeText(context, stringDecrypt("", 53), Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return;
            }
        }
        // Reached only on a second press within 2000 ms of the last toast; super.onBackPressed is
        // never called on this path.
        finishAffinity();
    }

}
