/*
 * Marks the view that the statistics presenter feeds with PrivateHistogramBean results.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.privateaccount.personalstatistics.histogram.PrivateHistogramBean;

public interface IPrivateStatisticView extends BaseMvpView<PrivateHistogramBean> {

}
