/*
 * A search screen where the user types a query, picks a category from a switch panel, and gets a
 * tabbed pager of result pages for that category. The text watcher, the keyboard search action,
 * the searchText click and the panel row click all lead to switchTab. switchTab empties the shared
 * titles and fragments lists, refills them in matching order and hands the fragments to a new
 * ViewPager2Adapter, so bindTabTitle can label each tab by pager position. attachTabs keeps a
 * single TabLayoutMediator attached. Back presses first let the web sniffing page step back in its
 * own history, and onDestroy destroys that page's WebView; labels, map keys and service names come
 * from stringDecrypt at runtime.
 */
package com.ralverel.jsrjk;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.ralverel.jsrjk.adapter.SwitchListAdapter;
import com.ralverel.jsrjk.adapter.ViewPager2Adapter;
import com.ralverel.jsrjk.base.BaseActivity;
import com.ralverel.jsrjk.databinding.ActivitySearchBinding;
import com.ralverel.jsrjk.fragment.HlxAppFragment;
import com.ralverel.jsrjk.fragment.HlxSqAppFragment;
import com.ralverel.jsrjk.fragment.MusicOneFragment;
import com.ralverel.jsrjk.fragment.MusicTwoFragment;
import com.ralverel.jsrjk.fragment.SniffAudioFragment;
import com.ralverel.jsrjk.fragment.SniffImageFragment;
import com.ralverel.jsrjk.fragment.SniffVideoFragment;
import com.ralverel.jsrjk.fragment.SniffWebFragment;
import com.ralverel.jsrjk.fragment.StickerFragment;
import com.ralverel.jsrjk.fragment.VxatAppFragment;
import com.ralverel.jsrjk.fragment.WallFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.Utils;

public class SearchActivity extends BaseActivity<ActivitySearchBinding> {

    /**
     * Assigned only when switchTab builds the web sniffing category, and read by onBackPressed and
     * onDestroy. It stays null until that category is first built, then keeps the latest instance
     * even after another category replaces the pages.
     */
    public SniffWebFragment sniffWebFragment;
    public MusicOneFragment musicOneFragment;
    public MusicTwoFragment musicTwoFragment;
    /**
     * Both wall pages use the same class and differ only by the boolean passed in switchTab: false
     * for this one, true for wallFragment2.
     */
    public WallFragment wallFragment1;
    public WallFragment wallFragment2;
    public StickerFragment stickerFragment;
    public SniffAudioFragment sniffAudioFragment;
    public SniffImageFragment sniffImageFragment;
    public SniffVideoFragment sniffVideoFragment;
    public VxatAppFragment vxatAppFragment;
    public HlxAppFragment hlxAppFragment;
    public HlxSqAppFragment hlxSqAppFragment;

    /**
     * Pages for the current category, handed to each new ViewPager2Adapter; switchTab clears and
     * refills it on every call.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels in the same order as fragments; bindTabTitle indexes it by pager position, so
     * both lists must be filled to the same length.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * The mediator now linking tabs and viewpager; it is null until the first category with a
     * non-empty query is built.
     */
    private TabLayoutMediator mediator;

    /**
     * Empty, and called last in initActivity, after the first switchTab.
     */
    private void initData() {

    }

    public ActivitySearchBinding getBinding() {
        return binding;
    }

    /**
     * Runs when a category row is tapped: it closes the panel with the same animation as
     * hideSwitchPanel, marks the row as selected and rebuilds the pages with the current query.
     */
    private void handleSwitchItemSelected(SwitchListAdapter adapter, View view, HashMap map, int position) {
        binding.switchLayout.setVisibility(View.INVISIBLE);
        Utils.transform(binding.getRoot(), binding.switchCard, binding.switchButton);
        // The row's title becomes the button label, and later searches read the category back from
        // this button text.
        binding.switchButton.setText(String.valueOf(map.get(stringDecrypt("", 73))));
        binding.searchEdit.setHint(String.valueOf(map.get(stringDecrypt("", 73))));
        adapter.setSelection(position);
        switchTab(String.valueOf(map.get(stringDecrypt("", 73))), String.valueOf(binding.searchEdit.getText()));
    }

    private void hideSwitchPanel(View view) {
        binding.switchLayout.setVisibility(View.INVISIBLE);
        Utils.transform(binding.getRoot(), binding.switchCard, binding.switchButton);
    }

    /**
     * Hides the soft keyboard before opening the panel, then animates the switch button into the
     * card.
     */
    private void showSwitchPanel(View view) {
        // The service name is decoded at runtime and the result is cast to InputMethodManager.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(stringDecrypt("", 73));
        if (imm.isActive()) imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        binding.switchLayout.setVisibility(View.VISIBLE);
        Utils.transform(binding.getRoot(), binding.switchButton, binding.switchCard);
    }

    /**
     * The text watcher relabels searchText depending on whether the query is empty. This handler
     * compares that label to choose between running a search and leaving through onBackPressed.
     */
    private void handleSearchTextClick(View view) {
        if(binding.searchText.getText().equals(stringDecrypt("", 73))){
            // An empty searchText label makes the tap do nothing.
            if (TextUtils.isEmpty(String.valueOf(binding.searchText.getText()))) {
                return;
            } else {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(stringDecrypt("", 73));
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                // Tabs are made visible here, and switchTab makes them visible again for a
                // non-empty query.
                binding.tabs.setVisibility(View.VISIBLE);
                switchTab(String.valueOf(binding.switchButton.getText()), String.valueOf(binding.searchEdit.getText()));
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Callback for TabLayoutMediator; it works only because titles and fragments share positions,
     * so tab 1 gets titles.get(1) for the second page.
     */
    private void bindTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Dark status-bar text and dark navigation icons are requested whenever the
        // configuration's uiMode is not 33.
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.white).autoDarkModeEnable(true).statusBarDarkFont(getResources().getConfiguration().uiMode != 33).navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33).init();
        binding.searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the query animates the app bar and hides tabs and pager. Typing only
                // relabels searchText and leaves earlier results showing until a search is
                // triggered.
                if (TextUtils.isEmpty(s)) {
                    binding.searchText.setText(decryptText(""));
                    TransitionManager.beginDelayedTransition(binding.appBarLayout, new AutoTransition());
                    binding.tabs.setVisibility(View.GONE);
                    binding.viewpager.setVisibility(View.GONE);
                } else {
                    binding.searchText.setText(decryptText(""));
                }
            }

        });

        // Three parallel arrays of six entries each; entry i of every array feeds row i of the
        // switch list.
        String[] titles = new String[]{stringDecrypt("", 73), stringDecrypt("", 73), stringDecrypt("", 73), stringDecrypt("", 73), stringDecrypt("", 73), stringDecrypt("", 73)};
        String[] descriptions = new String[]{stringDecrypt("", 73), stringDecrypt("", 73), stringDecrypt("", 73), stringDecrypt("", 73), stringDecrypt("", 73), stringDecrypt("", 73)};
        String[] drawableResId = new String[]{stringDecrypt("", 73), stringDecrypt("", 73), stringDecrypt("", 73), stringDecrypt("", 73), stringDecrypt("", 73), stringDecrypt("", 73)};
        
        ArrayList<HashMap<String, Object>> data = new ArrayList<>();
        // For example, at i = 2 the map gets titles[2], descriptions[2] and drawableResId[2] under
        // three decoded keys, so each row's map holds three entries.
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put(stringDecrypt("", 73), titles[i]);
            item.put(stringDecrypt("", 73), descriptions[i]);
            item.put(stringDecrypt("", 73), drawableResId[i]);
            data.add(item);
        }
        SwitchListAdapter adapter = new SwitchListAdapter(data);
        // The adapter is captured so the handler can move the selection highlight to the tapped
        // row.
        adapter.setOnItemClickListener((view, map, position) -> handleSwitchItemSelected(adapter, view, map, position));
        binding.switchRv.setAdapter(adapter);
        binding.switchLayout.setOnClickListener(this::hideSwitchPanel);
        binding.switchButton.setOnClickListener(this::showSwitchPanel);
        binding.searchText.setOnClickListener(this::handleSearchTextClick);
        // The search key is always consumed by returning true, even when nothing is searched;
        // other editor actions return false so default handling continues.
        binding.searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The check reads the searchText label, not the typed query; switchTab itself
                // tests the query.
                if (TextUtils.isEmpty(String.valueOf(binding.searchText.getText()))) {
                    return true;
                } else {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(stringDecrypt("", 73));
                    if (imm.isActive())
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    binding.tabs.setVisibility(View.VISIBLE);
                    switchTab(String.valueOf(binding.switchButton.getText()), String.valueOf(binding.searchEdit.getText()));
                }
                return true;
            }
            return false;
        });
        // Builds pages for the button's starting category; if the edit starts empty, this only
        // hides tabs and pager.
        switchTab(String.valueOf(binding.switchButton.getText()), String.valueOf(binding.searchEdit.getText()));
        initData();
    }

    @Override
    public void onBackPressed() {
        // The order of the && checks matters: the category label, a non-null web fragment and page
        // 0 are confirmed before mAgentWeb.back() is tried. If back() reports it went back within
        // the page, the activity stays open; otherwise it finishes.
        if (binding.switchButton.getText().equals(stringDecrypt("", 73)) && sniffWebFragment != null && binding.viewpager.getCurrentItem() == 0 && sniffWebFragment.mAgentWeb.back()) {
            return;
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the WebView of the most recently built web sniffing fragment before the
        // activity's own teardown.
        if (sniffWebFragment != null) sniffWebFragment.mAgentWeb.getWebCreator().getWebView().destroy();
        super.onDestroy();
    }

    // Decodes a hex string and undoes a running XOR with a fixed key.
    public static String decryptText(String str) {
        try {
            // Two input characters make one byte, so a trailing odd character is ignored.
            int sLength = str.length() / 2;
            char[] sChar = str.toCharArray();
            byte[] bByte = new byte[sLength];
            for (int i = 0; i < sLength; i++) {
                // Each character's index in the lookup string supplies a nibble: the first
                // character gives the high four bits, the second gives the low four bits.
                int k = "".indexOf(sChar[i * 2]) << 4;
                bByte[i] = (byte) ("".indexOf(sChar[i * 2 + 1]) | k);
            }
            byte key = (byte) 112;
            // The first byte is unmasked on its own because the chain below needs a previous
            // decoded byte.
            byte d = (byte) (bByte[0] ^ 0x7b);
            bByte[0] = d;
            for (int i = 1; i < sLength; i++) {
                // Each byte is XORed with the previous decoded byte and with 112. For example, a
                // previous value 0x41 and a raw byte 0x10 give 0x41 ^ 0x10 ^ 0x70 = 0x21, so bytes
                // must be decoded strictly in order.
                d = (byte) (d ^ bByte[i] ^ key);
                bByte[i] = d;
            }
            return new String(bByte, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Decodes a hex string and undoes a running XOR keyed by n.
    public static String stringDecrypt(String str, int n) {
        try {
            int sLength = str.length() / 2;
            char[] sChar = str.toCharArray();
            byte[] bByte = new byte[sLength];
            for (int i = 0; i < sLength; i++) {
                int k = "".indexOf(sChar[i * 2]) << 4;
                bByte[i] = (byte) ("".indexOf(sChar[i * 2 + 1]) | k);
            }
            // With n = 73, the key is 73 ^ 7 = 78 (0x49 ^ 0x07 = 0x4E).
            byte key = (byte) (n ^ 7);
            // The first byte gets a fixed XOR of 1 and then seeds the same running chain as
            // decryptText.
            byte d = (byte) (bByte[0] ^ 1);
            bByte[0] = d;
            for (int i = 1; i < sLength; i++) {
                d = (byte) (d ^ bByte[i] ^ key);
                bByte[i] = d;
            }
            return new String(bByte, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // one mediator joins the tabs to the pager: the one before it is detached
    private void attachTabs(TabLayoutMediator next) {
        // Detaching the previous mediator first stops it from still driving the same tabs and
        // pager once the new one attaches.
        if (mediator != null) mediator.detach();
        mediator = next;
        mediator.attach();
    }

    /**
     * Rebuilds the pager for one category. The title is compared against a decoded label for each
     * of four blocks, and a matching block fills titles and fragments, sets a new adapter and
     * reattaches tabs. An empty query hides both views and builds nothing. A title matching no
     * block leaves both lists empty without replacing the existing adapter or mediator.
     */
    private void switchTab(String title, String query) {
        titles.clear();
        fragments.clear();
        if (TextUtils.isEmpty(query)) {
            binding.tabs.setVisibility(View.GONE);
            binding.viewpager.setVisibility(View.GONE);
        } else {
            binding.tabs.setVisibility(View.VISIBLE);
            binding.viewpager.setVisibility(View.VISIBLE);
            if (title.equals(stringDecrypt("", 73))) {
                titles.add(stringDecrypt("", 73));
                titles.add(stringDecrypt("", 73));
                titles.add(stringDecrypt("", 73));
                titles.add(stringDecrypt("", 73));
                sniffWebFragment = new SniffWebFragment(query);
                sniffImageFragment = new SniffImageFragment();
                sniffVideoFragment = new SniffVideoFragment();
                sniffAudioFragment = new SniffAudioFragment();
                fragments.add(sniffWebFragment);
                fragments.add(sniffImageFragment);
                fragments.add(sniffVideoFragment);
                fragments.add(sniffAudioFragment);
                ViewPager2Adapter adapter = new ViewPager2Adapter(this, fragments);
                // The offscreen limit equals the page count, four for this block, so every page is
                // kept alive once created.
                binding.viewpager.setOffscreenPageLimit(fragments.size());
                binding.viewpager.setAdapter(adapter);
                // Swiping is turned off for this category only, so its pages change through tab
                // taps alone.
                binding.viewpager.setUserInputEnabled(false);
                attachTabs(new TabLayoutMediator(binding.tabs, binding.viewpager, this::bindTabTitle));
            }
            if (title.equals(stringDecrypt("", 73))) {
                titles.add(stringDecrypt("", 73));
                titles.add(stringDecrypt("", 73));
                musicOneFragment = new MusicOneFragment(query);
                musicTwoFragment = new MusicTwoFragment(query);
                fragments.add(musicOneFragment);
                fragments.add(musicTwoFragment);
                ViewPager2Adapter adapter = new ViewPager2Adapter(this, fragments);
                binding.viewpager.setOffscreenPageLimit(fragments.size());
                binding.viewpager.setAdapter(adapter);
                binding.viewpager.setUserInputEnabled(true);
                attachTabs(new TabLayoutMediator(binding.tabs, binding.viewpager, this::bindTabTitle));
            }
            if (title.equals(stringDecrypt("", 73))) {
                titles.add(stringDecrypt("", 73));
                titles.add(stringDecrypt("", 73));
                titles.add(stringDecrypt("", 73));
                wallFragment1 = new WallFragment(query, false);
                wallFragment2 = new WallFragment(query, true);
                stickerFragment = new StickerFragment(query);
                fragments.add(wallFragment1);
                fragments.add(wallFragment2);
                fragments.add(stickerFragment);
                ViewPager2Adapter adapter = new ViewPager2Adapter(this, fragments);
                binding.viewpager.setOffscreenPageLimit(fragments.size());
                binding.viewpager.setAdapter(adapter);
                binding.viewpager.setUserInputEnabled(true);
                attachTabs(new TabLayoutMediator(binding.tabs, binding.viewpager, this::bindTabTitle));
            }
            if (title.equals(stringDecrypt("", 73))) {
                titles.add(stringDecrypt("", 73));
                titles.add(stringDecrypt("", 73));
                titles.add(stringDecrypt("", 73));
                vxatAppFragment = new VxatAppFragment(query);
                hlxAppFragment = new HlxAppFragment(query);
                hlxSqAppFragment = new HlxSqAppFragment(query);
                fragments.add(vxatAppFragment);
                fragments.add(hlxAppFragment);
                fragments.add(hlxSqAppFragment);
                ViewPager2Adapter adapter = new ViewPager2Adapter(this, fragments);
                binding.viewpager.setOffscreenPageLimit(fragments.size());
                binding.viewpager.setAdapter(adapter);
                binding.viewpager.setUserInputEnabled(true);
                attachTabs(new TabLayoutMediator(binding.tabs, binding.viewpager, this::bindTabTitle));
            }
        }
    }
}
