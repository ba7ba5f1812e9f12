/*
 * Declares an empty class; instances hold no fields or data.
 */
package com.jalrodex.gongwubao.util.event;

public class PublicReviewDetailChangeEvent {
}
