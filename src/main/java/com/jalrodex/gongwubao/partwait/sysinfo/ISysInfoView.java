package com.jalrodex.gongwubao.partwait.sysinfo;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 系统信息
 */

public interface ISysInfoView extends BaseMvpView<SysInfoBean> {
}
