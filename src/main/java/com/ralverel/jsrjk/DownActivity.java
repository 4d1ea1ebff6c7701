/*
 * Lists the stored Aria download tasks and keeps their rows current. initActivity styles the bars
 * and calls initData, which registers with Aria, fills mData in reversed order and binds
 * DownAdapter. Aria then reports progress and state changes through the listener proxy to the
 * onPre and task* methods, and each hands the task's entity to the adapter. A floating option list
 * offers two entries that remove all tasks and empty the list.
 */
package com.ralverel.jsrjk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.gyf.immersionbar.ImmersionBar;
import com.ralverel.jsrjk.adapter.DownAdapter;
import com.ralverel.jsrjk.adapter.SwitchListAdapter;
import com.ralverel.jsrjk.base.BaseActivity;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.ActivityDownBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import util.Utils;

public class DownActivity extends BaseActivity<ActivityDownBinding> {
    /**
     * The same list instance is handed to DownAdapter, so clearing mData and calling
     * notifyDataSetChanged empties the display.
     */
    private List<AbsEntity> mData = new ArrayList<>();
    private DownAdapter mAdapter;


    @SuppressLint("NotifyDataSetChanged")
    private void initData() {
        // Registration lets Aria deliver this activity's task callbacks through the generated
        // proxy.
        Aria.download(context).register();
        // Off-screen rows, up to 9999 of them, stay in the view cache instead of going to the
        // recycled pool.
        binding.rv.setItemViewCacheSize(9999);
        // A null or empty result leaves mData empty, and the reverse then has no effect.
        List<AbsEntity> list = Aria.download(this).getTotalTaskList();
        if (list != null && !list.isEmpty()) {
            mData.addAll(list);
        }
        Collections.reverse(mData);
        mAdapter = new DownAdapter(mData);
        binding.rv.setLayoutManager(new LinearLayoutManager(context));
        binding.rv.setAdapter(mAdapter);
        // Two option maps, each with a decoded label and a decoded second value. The click handler
        // compares labels against array[0] and array[1].
        String[] array = new String[]{stringDecrypt("", 110), stringDecrypt("", 110)};
        String[] ss = new String[]{stringDecrypt("", 110), stringDecrypt("", 110)};
        ArrayList<HashMap<String, Object>> listItems = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(stringDecrypt("", 110), array[i]);
            map.put(stringDecrypt("", 110), ss[i]);
            listItems.add(map);
        }
        BaseAdapter adapter = new SwitchListAdapter(listItems);
        adapter.setOnItemClickListener((view, map, position) -> {
            binding.switchLayout.setVisibility(View.INVISIBLE);
            Utils.transform(binding.getRoot(), binding.switchCard, binding.iconCard);
            // The first entry calls removeAllTask(false), keeping downloaded files. The second
            // passes true, so Aria also deletes them. Both then clear the shared list.
            if (array[0].equals(map.get(stringDecrypt("", 110)))) {
                Aria.download(DownActivity.this).removeAllTask(false);
                mData.clear();
                binding.rv.getAdapter().notifyDataSetChanged();
            }
            if (array[1].equals(map.get(stringDecrypt("", 110)))) {
                Aria.download(DownActivity.this).removeAllTask(true);
                mData.clear();
                binding.rv.getAdapter().notifyDataSetChanged();
            }
        });
        binding.switchRv.setAdapter(adapter);
        binding.switchLayout.setOnClickListener(view -> hideSwitchLayout(DownActivity.this));
        binding.iconCard.setOnClickListener(view -> showSwitchLayout(DownActivity.this));
    }

    /**
     * Uses the same scheme as BrowserActivity.stringDecrypt but with constants 0x04 and 0x28, and
     * every call here passes 110. A string encoded for one class therefore decodes to different
     * bytes in the other.
     */
    static public String stringDecrypt(String s, int p) {
        try {
            int l = s.length() / 2;
            char[] cs = s.toCharArray();
            byte[] bs = new byte[l];
            for (int i = 0; i < l; i++)
                bs[i] = (byte) (("".indexOf(cs[2 * i]) << 4) | "".indexOf(cs[2 * i + 1]));
            byte k = (byte) (p ^ 0x04);
            byte t = (byte) (bs[0] ^ 0x28);
            bs[0] = t;
            for (int i = 1; i < l; i++) {
                t = (byte) (bs[i] ^ t ^ k);
                bs[i] = t;
            }
            return new String(bs, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void goBack(final DownActivity activity) {
        activity.onBackPressed();
    }

    /**
     * Hides the option list and animates from the switch card back to the icon card.
     */
    public static void hideSwitchLayout(final DownActivity activity) {
        activity.binding.switchLayout.setVisibility(View.INVISIBLE);
        Utils.transform(activity.binding.getRoot(), activity.binding.switchCard, activity.binding.iconCard);
    }

    /**
     * Shows the option list and animates from the icon card to the switch card.
     */
    public static void showSwitchLayout(final DownActivity activity) {
        activity.binding.switchLayout.setVisibility(View.VISIBLE);
        Utils.transform(activity.binding.getRoot(), activity.binding.iconCard, activity.binding.switchCard);
    }

    @Override
    public void initActivity(Bundle bundle) {
        // Requests dark navigation icons unless uiMode is exactly 33, a normal-type night
        // configuration.
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.bg).autoDarkModeEnable(true).statusBarDarkFont(false).navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33).init();
        binding.back.setOnClickListener(view -> goBack(this));
        Utils.setCorners(context, binding.cardOne, 18, 18, 0, 0);
        Utils.setCorners(context, binding.cardTwo, 36, 36, 36, 36);
        initData();
    }

    public void onPre(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void onWait(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskCancel(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
        Aria.download(this).getAllNotCompleteTask();
    }

    public void taskComplete(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    /**
     * Only this callback checks for a null task or entity, and it returns without touching the
     * adapter.
     */
    public void taskFail(DownloadTask task) {
        if (task == null || task.getEntity() == null){
            return;
        }
        mAdapter.updateState(task.getEntity());
    }

    public void taskResume(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    /**
     * Progress ticks go to setProgress. Every other state change goes through updateState.
     */
    public void taskRunning(DownloadTask task) {
        mAdapter.setProgress(task.getEntity());
    }

    public void taskStart(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskStop(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }
}
