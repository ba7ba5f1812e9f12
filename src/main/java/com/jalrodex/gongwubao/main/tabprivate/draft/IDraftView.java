/*
 * Declares the callbacks a draft screen receives when a draft loads and when draft synchronising
 * succeeds.
 */
package com.jalrodex.gongwubao.main.tabprivate.draft;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IDraftView extends BaseMvpView {
    void onLoadDraftSuc(DraftBean bean);

    void onSynchroniseDraftSuc();
}
