package com.ralverel.jsrjk;

import android.view.View;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import java.util.HashMap;

import http.FormRequest;
import util.Utils;
import util.ResultCallback;

public final class LanzouFolderActivity$2 extends ResultCallback {
    public final LanzouFolderActivity this$0;

    public LanzouFolderActivity$2(LanzouFolderActivity activity) {
        super(1);
        this.this$0 = activity;
    }

    @Override
    public final void onFailure() {
        this$0.binding.srl.finishRefresh(false);
    }

    @Override
    public final void onSuccess(Object result) {
        String html = (String) result;
        try {
            String padata = Utils.between(html, decodeFolderString(""), decodeFolderString(""));
            this$0.linkType = Utils.between(padata, decodeFolderString(""), decodeFolderString(""));
            this$0.folderId = Utils.between(padata, decodeFolderString(""), decodeFolderString(""));
            this$0.uid = Utils.between(padata, decodeFolderString(""), decodeFolderString(""));
            this$0.page = Utils.between(html, Utils.between(padata, decodeFolderString(""), decodeFolderString("")) + decodeFolderString(""), decodeFolderString(""));
            this$0.reply = Utils.between(padata, decodeFolderString(""), decodeFolderString(""));
            this$0.token = Utils.between(html, Utils.between(padata, decodeFolderString(""), decodeFolderString("")) + decodeFolderString(""), decodeFolderString(""));
            this$0.key = Utils.between(html, Utils.between(padata, decodeFolderString(""), decodeFolderString("")) + decodeFolderString(""), decodeFolderString(""));
            this$0.upload = Utils.between(padata, decodeFolderString(""), decodeFolderString(""));
            if (html.contains(decodeFolderString(""))) {
                TransitionManager.beginDelayedTransition(this$0.binding.getRoot(), new AutoTransition().setDuration(400));
                this$0.binding.contentCard.setVisibility(View.VISIBLE);
                this$0.binding.content.setText(Utils.between(html, decodeFolderString(""), decodeFolderString("")));
            } else
                this$0.binding.contentCard.setVisibility(View.GONE);
            try {
                if (html.contains(decodeFolderString(""))) {
                    String datar = Utils.between(html, decodeFolderString(""), "");
                    for (String row : datar.split(decodeFolderString(""))) {
                        HashMap<String, Object> item1 = new HashMap<>();
                        item1.put(decodeFolderString(""), Utils.between(row, decodeFolderString(""), decodeFolderString("")));
                        item1.put(decodeFolderString(""), Utils.between(row, decodeFolderString(""), decodeFolderString("")));
                        item1.put(decodeFolderString(""), Utils.between(row, decodeFolderString(""), decodeFolderString("")));
                        item1.put(decodeFolderString(""), decodeFolderString(""));
                        this$0.folder.add(item1);
                    }
                    this$0.listmap.addAll(this$0.folder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FormRequest formRequest = new FormRequest();
            formRequest.url = String.valueOf(FirstActivity.config.get(decodeFolderString("")));
            formRequest.addParam(decodeFolderString(""), this$0.linkType);
            formRequest.addParam(decodeFolderString(""), this$0.folderId);
            formRequest.addParam(decodeFolderString(""), this$0.uid);
            formRequest.addParam(decodeFolderString(""), this$0.page);
            formRequest.addParam(decodeFolderString(""), this$0.reply);
            formRequest.addParam(decodeFolderString(""), this$0.token);
            formRequest.addParam(decodeFolderString(""), this$0.key);
            formRequest.addParam(decodeFolderString(""), this$0.upload);
            formRequest.post().enqueue(new LanzouFolderRefreshCallback(this));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /** Decodes a hex string and undoes its chained XOR obfuscation. */
    public static String decodeFolderString(String data){try{int L=data.length()/2;char[]D=data.toCharArray();byte[]B=new byte[L];for(int i=0;i<L;i++){int k=i*2;B[i]=(byte)(("".indexOf(D[k])<<4)|"".indexOf(D[k+1]));}B[0]^=(byte)(0x17);for(int i=1;i<L;i++){B[i]^=(byte)((B[i-1]) ^ (12));}return new String(B,"");}catch(Exception e){e.printStackTrace();}return"";}
}
