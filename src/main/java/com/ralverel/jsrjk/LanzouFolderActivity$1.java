package com.ralverel.jsrjk;

import http.FormRequest;
import util.Utils;
import util.ResultCallback;

public final class LanzouFolderActivity$1 extends ResultCallback {
    public final LanzouFolderActivity this$0;

    public LanzouFolderActivity$1(LanzouFolderActivity activity) {
        super(1);
        this.this$0 = activity;
    }

    @Override
    public final void onFailure() {
        this$0.binding.srl.finishLoadMore(false);
    }

    @Override
    public final void onSuccess(Object result) {
        String html = (String) result;
        try {
            String padata = Utils.between(html, decodePageString(""), decodePageString(""));
            FormRequest formRequest = new FormRequest();
            formRequest.url = String.valueOf(FirstActivity.config.get(decodePageString("")));
            formRequest.addParam(decodePageString(""), this$0.linkType);
            formRequest.addParam(decodePageString(""), this$0.folderId);
            formRequest.addParam(decodePageString(""), this$0.uid);
            formRequest.addParam(decodePageString(""), this$0.page);
            formRequest.addParam(decodePageString(""), this$0.reply);
            formRequest.addParam(decodePageString(""), this$0.token);
            formRequest.addParam(decodePageString(""), this$0.key);
            formRequest.addParam(decodePageString(""), this$0.upload);
            formRequest.post().enqueue(new LanzouFolderLoadCallback(this));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /** Decodes a hex string and undoes its chained XOR obfuscation. */
    public static String decodePageString(String data){try{int L=data.length()/2;char[]D=data.toCharArray();byte[]B=new byte[L];for(int i=0;i<L;i++){int k=i*2;B[i]=(byte)(("".indexOf(D[k])<<4)|"".indexOf(D[k+1]));}B[0]^=(byte)(0x16);for(int i=1;i<L;i++){B[i]^=(byte)((B[i-1]) ^ (12));}return new String(B,"");}catch(Exception e){e.printStackTrace();}return"";}
}
