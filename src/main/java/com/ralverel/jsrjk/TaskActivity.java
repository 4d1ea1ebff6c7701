/*
 * Screen that fills its header from the static FirstActivity.config map and lists
 * FirstActivity.task in a RecyclerView. initActivity styles the system bars and card corners, then
 * initData binds views and listeners. The search handler compares the typed text with a config
 * value. On a match it writes a file under the app's files directory and closes the screen;
 * otherwise it shows a toast. The static dispatch methods let other classes reach the private
 * handlers.
 */
package com.ralverel.jsrjk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.ralverel.jsrjk.adapter.TaskAdapter;
import com.ralverel.jsrjk.base.BaseActivity;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.ActivityTaskBinding;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

import actions.ViewClickListener;
import util.Utils;
import util.FileUtil;
import handlers.BackClickListener;
import handlers.SearchClickListener;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class TaskActivity extends BaseActivity<ActivityTaskBinding> {

  // Decodes a hex string whose bytes are chained with XOR.
  public static String stringDecrypt(String p1, int p2) {
  
    try {
      char[] chars = p1.toCharArray();
      byte[] bytes = new byte[p1.length() / 2];
      for (int index = 0; index < bytes.length; index++) {
        // Each pair of input characters becomes one byte: the first character's position in the
        // lookup string gives the high four bits, and the second gives the low four. An odd
        // trailing character is dropped.
        bytes[index] = (byte)((byte)("".indexOf(chars[index * 2]) << 4) | (byte)"".indexOf(chars[index * 2 + 1]));
      }
      // The key depends on the caller's argument; every call here passes 27 (0x1B), giving 0x1B ^
      // 0x53 = 0x48.
      byte key = (byte)(p2 ^ 0x53);
      bytes[0] = (byte)(bytes[0] ^ 0x4F);
      for (int index = 1; index < bytes.length; index++) {
        // bytes[index - 1] is already decoded, so the order of the loop matters. With key 0x48,
        // decoded 0x41 followed by raw 0x10 gives 0x10 ^ 0x41 ^ 0x48 = 0x19.
        bytes[index] = (byte)(bytes[index] ^ (bytes[index - 1] ^ key));
      }
      return new String(bytes, "");
    } catch (Exception e) {
      // Any exception is printed, including an input too short to have a first byte, and the
      // method falls through to return an empty string.
      e.printStackTrace();
    }
    return "";
  }
  
  @Override
  public void initActivity(Bundle savedInstanceState) {
    com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
    immersionBar.transparentStatusBar();
    immersionBar.navigationBarColor(R.color.bg);
    immersionBar.autoDarkModeEnable(true);
    immersionBar.statusBarDarkFont(false);
    immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
    immersionBar.keyboardEnable(true, 32);
    immersionBar.init();
    binding.back.setOnClickListener(new BackClickListener(2, this));
    Utils.setCorners(context, binding.cardOne, 18, 18, 0, 0);
    Utils.setCorners(context, binding.cardTwo, 36, 36, 36, 36);
    // initData runs last, after the bar and card styling, so binding is fully set up first.
    initData();
  }
  
  private void initData() {
    // String.valueOf turns a missing config key into the text "null" rather than throwing.
    // FirstActivity.config itself must already be populated.
    binding.name.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 27))));
    binding.content.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 27))));
    // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image loads at its source size before the
    // center crop, with a 300 ms cross-fade.
    Glide.with(context)
    .load(String.valueOf(FirstActivity.config.get(stringDecrypt("", 27))))
    .downsample(DownsampleStrategy.CENTER_OUTSIDE).transform(new CenterCrop())
    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
    .priority(Priority.IMMEDIATE)
    .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
    .into(binding.img);
    binding.button.setOnClickListener(new SearchClickListener(1, this));
    RecyclerView.ItemAnimator animator = new SlideInUpAnimator();
    animator.setAddDuration(200L);
    binding.rv.setItemAnimator(animator);
    // A cache this large keeps nearly every scrolled-off item view instead of rebinding it.
    binding.rv.setItemViewCacheSize(9999);
    // The adapter shares the static FirstActivity.task list rather than loading its own data.
    BaseAdapter adapter = new TaskAdapter(FirstActivity.task);
    adapter.setOnItemClickListener(new handlers.TaskItemClickListener());
    binding.rv.setAdapter(adapter);
    binding.button1.setOnClickListener(new ViewClickListener(4, this));
  }
  
  private void onBackClicked(View _view) {
    onBackPressed();
  }
  
  private void openLink(View _view) {
    try {
      // Failures such as a malformed value or no activity able to handle the intent are caught and
      // printed, so the screen stays open.
      Uri uri = Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 27))));
      Intent intent = new Intent();
      intent.setAction(stringDecrypt("", 27));
      intent.setData(uri);
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private static void onTaskItemClicked(View view, HashMap map, int position) {}
  
  private void onSearchClicked(View _view) {
    File file;
    // Empty input stops here with a toast and no file access.
    if (TextUtils.isEmpty(binding.searchEdit.getText())) {
      Toast.makeText(context, stringDecrypt("", 27), Toast.LENGTH_SHORT).show();
    } else {
      // Both sides go through String.valueOf, so a missing config value is compared against the
      // text "null".
      if (String.valueOf(binding.searchEdit.getText()).equals(String.valueOf(FirstActivity.config.get(stringDecrypt("", 27))))) {
        String path = getFilesDir() + stringDecrypt("", 27) + FirstActivity.config.get(stringDecrypt("", 27));
        // A separator index of 0 or less means there is no parent directory to create; otherwise
        // every parent is created before the file.
        int separatorIndex = path.lastIndexOf(File.separator);

        if (separatorIndex > 0) {
          FileUtil.createDirs(path.substring(0, separatorIndex));
        }
        file = new File(path);
        try {
          // A failed createNewFile is only logged, because the FileWriter below also creates the
          // file when it can.
          if (!file.exists()) {
            file.createNewFile();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
        Writer writer = null;
        try {
          // append is false, so any existing content is truncated and the file ends up holding
          // only what is written here.
          writer = new FileWriter(new File(path), false);
          writer.write("");
          writer.flush();
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          try {
            if (writer != null) {
              writer.close();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        Toast.makeText(context, stringDecrypt("", 27), Toast.LENGTH_SHORT).show();
        // finish() closes the screen after a successful match, even if the file write failed.
        finish();
      } else {
        // On a mismatch the activity stays open so the user can retry.
        Toast.makeText(context, stringDecrypt("", 27), Toast.LENGTH_SHORT).show();
      }
    }
  }

  // Entry points called by the shared listener classes.
  public static void dispatchTaskItemClick(View view, HashMap map, int position) {
    onTaskItemClicked(view, map, position);
  }

  public static void dispatchSearchClick(TaskActivity activity, View view) {
    activity.onSearchClicked(view);
  }

  public static void dispatchOpenLink(TaskActivity activity, View view) {
    activity.openLink(view);
  }

  public static void dispatchBackClick(TaskActivity activity, View view) {
    activity.onBackClicked(view);
  }
}
