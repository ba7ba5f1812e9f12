/*
 * View contract for the repayment form, with success callbacks for loading the detail, submitting,
 * uploading an image and loading default process data.
 */
package com.jalrodex.gongwubao.partpublic.repay;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.partpublic.budget.PublicProcessDefaultBean;

public interface IPublicAccountRepayView extends BaseMvpView {

    void onLoadDetailSuc(RepayDetailBean detail);

    void onSubmitSuc(PublicRepayResult publicRepayResult);

    void onUpLoadImgSuc(String filePath, String imageUrl);

    void onLoadProcessDefaultSuc(PublicProcessDefaultBean data);
}
