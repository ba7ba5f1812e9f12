/*
 * View callbacks for the transfer-in screen: the prepare data arrives through the inherited
 * onLoadSuccess as a TransferPrepareBean, and the methods below report the other requests.
 */
package com.jalrodex.gongwubao.main.tabprivate.privatetransferin;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;

public interface IPrivateTransferInView extends BaseMvpView<TransferPrepareBean> {

    /**
     * Receives the submit response; a failed submit goes to the inherited onError instead.
     */
    void onTransferSuc(TransferInResultBean dataBean);

    /**
     * 选择机构网点结果
     *
     * @param dataBean
     */
    void onRequestShopSuc(PublicShopListBean dataBean);

    /**
     * 图片上传成功
     *
     * @param imgUrl
     * @param localPath
     */
    void onUpLoadImgSuc(String imgUrl, String localPath);
}
