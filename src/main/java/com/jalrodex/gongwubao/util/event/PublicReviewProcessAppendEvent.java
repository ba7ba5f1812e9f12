package com.jalrodex.gongwubao.util.event;

/**
 * ===========================================================================
 * <p>
 * desc:新建流程添加审批流程
 * <p>
 * ===========================================================================
 **/
public class PublicReviewProcessAppendEvent {
}
