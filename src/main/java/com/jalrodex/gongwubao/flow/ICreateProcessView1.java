/*
 * View contract for creating a flow, using the untyped base view, with a single uploadSuccess
 * callback.
 */
package com.jalrodex.gongwubao.flow;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICreateProcessView1 extends BaseMvpView {
    void uploadSuccess();
}
