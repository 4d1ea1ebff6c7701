package com.ralverel.jsrjk.fragment;

import android.os.Bundle;
import android.webkit.WebSettings;

import androidx.fragment.app.FragmentActivity;

import com.ralverel.jsrjk.FirstActivity;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentAppListBinding;

import http.FormRequest;
import http.HttpRequest;
import listener.BrowserSwitchItemClickListener;
import refresh.RefreshEvent;
import util.CardAnimator;
import util.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class AppListFragment extends BaseFragment<FragmentAppListBinding> {
    private String fid;

    private String k;
    private String lx;
    private String pg;
    private String rep;

    private String t;
    private String uid;
    private String up;
    HashMap<String, Object> map = new HashMap<>();
    public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> folder = new ArrayList<>();
    public ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> app_top = new ArrayList<>();
    HashMap<String, Object> map1 = new HashMap<>();
    ArrayList<HashMap<String, Object>> listmap1 = new ArrayList<>();


    public String str;
    public int position;


    @Override
    public void lazyLoad() {
    }


    public AppListFragment(String str, int position, ArrayList<HashMap<String, Object>> app_top) {
        this.str = str;
        this.position = position;
        this.app_top = app_top;
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentAppListBinding binding, FragmentActivity context) {
        binding.rv.setItemViewCacheSize(9999);
        binding.srl.setOnRefreshListener(xsrl -> refresh(binding, xsrl));
        binding.srl.setOnLoadMoreListener(new BrowserSwitchItemClickListener(1, this, binding));
        binding.srl.autoRefresh();
    }


    private void refresh(FragmentAppListBinding binding, RefreshEvent xsrl) {
        listmap.clear();
        list.clear();
        folder.clear();
        listmap.addAll(app_top);
        try {
            HttpRequest request = new HttpRequest();
            request.url = str;
            request.setHeader(stringDecrypt("", 66), WebSettings.getDefaultUserAgent(requireContext()));
            request.build()
                    .execute(new ResultCallback(1) {
                        @Override
                        public final void onResult(Object o) {
                            String html = (String) o;
                            try {
                                requireContext();
                                String section = CardAnimator.between(html, decodeString(""), decodeString(""));
                                requireContext();
                                lx = CardAnimator.between(section, decodeString(""), decodeString(""));
                                requireContext();
                                fid = CardAnimator.between(section, decodeString(""), decodeString(""));
                                requireContext();
                                uid = CardAnimator.between(section, decodeString(""), decodeString(""));
                                requireContext();
                                requireContext();
                                pg = CardAnimator.between(html, CardAnimator.between(section, decodeString(""), decodeString("")) + decodeString(""), decodeString(""));
                                requireContext();
                                rep = CardAnimator.between(section, decodeString(""), decodeString(""));
                                requireContext();
                                requireContext();
                                t = CardAnimator.between(html, CardAnimator.between(section, decodeString(""), decodeString("")) + decodeString(""), decodeString(""));
                                requireContext();
                                requireContext();
                                k = CardAnimator.between(html, CardAnimator.between(section, decodeString(""), decodeString("")) + decodeString(""), decodeString(""));
                                requireContext();
                                up = CardAnimator.between(section, decodeString(""), decodeString(""));
                                try {
                                    if (html.contains(decodeString(""))) {
                                        String[] apps = CardAnimator.between(html, decodeString(""), "").split(decodeString(""));
                                        if (apps.length != 0) {
                                            for (String app : apps) {
                                                HashMap<String, Object> map = new HashMap<>();
                                                map.put(decodeString(""), CardAnimator.between(app, decodeString(""), decodeString("")));

                                                map.put(decodeString(""), CardAnimator.between(app, decodeString(""), decodeString("")));
                                                map.put(decodeString(""), CardAnimator.between(app, decodeString(""), decodeString("")));

                                                map.put(decodeString(""), decodeString(""));
                                                folder.add(map);
                                            }
                                            listmap.addAll(folder);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                FormRequest formRequest = new FormRequest();
                                formRequest.token = String.valueOf(FirstActivity.config.get(decodeString("")));
                                formRequest.addField(decodeString(""), lx);
                                formRequest.addField(decodeString(""), fid);
                                formRequest.addField(decodeString(""), uid);
                                formRequest.addField(decodeString(""), pg);
                                formRequest.addField(decodeString(""), rep);
                                formRequest.addField(decodeString(""), t);
                                formRequest.addField(decodeString(""), k);
                                formRequest.addField(decodeString(""), up);
                                formRequest.send().execute(new RefreshResponseHandler(this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Decodes an obfuscated string constant
                        public static String decodeString(String encryptedText) {
                            try {
                                int length = encryptedText.length() / 2;
                                char[] encryptedChars = encryptedText.toCharArray();
                                byte[] decryptedBytes = new byte[length];
                                for (int i = 0; i < length; i++) {
                                    int index = i * 2;
                                    int high = "".indexOf(encryptedChars[index]) << 4;
                                    decryptedBytes[i] = (byte) ("".indexOf(encryptedChars[index + 1]) | high);
                                }
                                byte keyValue = (byte) 74;
                                byte prevValue = (byte) (decryptedBytes[0] ^ 8);
                                decryptedBytes[0] = prevValue;
                                for (int i = 1; i < length; i++) {
                                    prevValue = (byte) (prevValue ^ decryptedBytes[i] ^ keyValue);
                                    decryptedBytes[i] = prevValue;
                                }
                                return new String(decryptedBytes, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                                return "";
                            }
                        }

                        @Override
                        public final void onFinish() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void loadMore(FragmentAppListBinding binding, RefreshEvent xsrl) {
        try {
            pg = String.valueOf(Integer.parseInt(pg) + 1);
            HttpRequest request = new HttpRequest();
            request.url = str;
            request.setHeader(stringDecrypt("", 66), WebSettings.getDefaultUserAgent(requireContext()));
            request.build()
                    .execute(new ResultCallback(1) {
                        @Override
                        public final void onResult(Object o) {
                            String html = (String) o;
                            try {
                                requireContext();
                                CardAnimator.between(html, decodeString(""), decodeString(""));
                                FormRequest formRequest = new FormRequest();
                                formRequest.token = String.valueOf(FirstActivity.config.get(decodeString("")));
                                formRequest.addField(decodeString(""), lx);
                                formRequest.addField(decodeString(""), fid);
                                formRequest.addField(decodeString(""), uid);
                                formRequest.addField(decodeString(""), pg);
                                formRequest.addField(decodeString(""), rep);
                                formRequest.addField(decodeString(""), t);
                                formRequest.addField(decodeString(""), k);
                                formRequest.addField(decodeString(""), up);
                                formRequest.send().execute(new LoadMoreResponseHandler(this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Decodes an obfuscated string constant
                        public static String decodeString(String encryptedText) {
                            try {
                                int length = encryptedText.length() / 2;
                                char[] encryptedChars = encryptedText.toCharArray();
                                byte[] decryptedBytes = new byte[length];
                                for (int i = 0; i < length; i++) {
                                    int index = i * 2;
                                    int high = "".indexOf(encryptedChars[index]) << 4;
                                    decryptedBytes[i] = (byte) ("".indexOf(encryptedChars[index + 1]) | high);
                                }
                                byte keyValue = (byte) 110;
                                byte prevValue = (byte) (decryptedBytes[0] ^ 0x1a);
                                decryptedBytes[0] = prevValue;
                                for (int i = 1; i < length; i++) {
                                    prevValue = (byte) (prevValue ^ decryptedBytes[i] ^ keyValue);
                                    decryptedBytes[i] = prevValue;
                                }
                                return new String(decryptedBytes, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                                return "";
                            }
                        }

                        @Override
                        public final void onFinish() {
                        }
                    });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    // Runs the load-more request for the given fragment
    public static void onLoadMore(AppListFragment fragment, FragmentAppListBinding binding, RefreshEvent xsrl) {
        fragment.loadMore(binding, xsrl);
    }

    public static String stringDecrypt(String encryptedText, int key) {
        try {
            int length = encryptedText.length() / 2;
            char[] encryptedChars = encryptedText.toCharArray();
            byte[] decryptedBytes = new byte[length];

            // Convert hex string to byte array
            for (int i = 0; i < length; i++) {
                decryptedBytes[i] = (byte) (("".indexOf(encryptedChars[i * 2]) << 4) | "".indexOf(encryptedChars[i * 2 + 1]));
            }

            // Decrypt the bytes using XOR with a value derived from the provided key
            byte keyValue = (byte) (key ^ 0x48);
            byte prevValue = (byte) (decryptedBytes[0] ^ 0);
            decryptedBytes[0] = prevValue;

            for (int i = 1; i < length; i++) {
                decryptedBytes[i] = (byte) (prevValue ^ decryptedBytes[i] ^ keyValue);
                prevValue = decryptedBytes[i];
            }

            // Convert byte array back to string
            return new String(decryptedBytes, "");

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
