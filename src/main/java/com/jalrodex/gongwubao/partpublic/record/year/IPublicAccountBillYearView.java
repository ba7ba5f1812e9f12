/*
 * View contract through which the yearly bill screen receives its loaded
 * PublicAccountBillYearBean.
 */
package com.jalrodex.gongwubao.partpublic.record.year;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicAccountBillYearView extends BaseMvpView<PublicAccountBillYearBean>{



}
