/*
 * Backs an editable list of invoice goods rows. Each row binds one CommoditiesBean and writes
 * every edit straight back into that bean. It recalculates the linked money fields: quantity times
 * price gives amount, amount and tax rate give tax amount, and the reverse directions. Which
 * recalculations run depends on the focused field: its focus listener first detaches all numeric
 * watchers, then attaches only the ones for that field. After each recalculation calSum totals
 * every row and reports the money and tax totals through OnSumChangeListener. The tax-included
 * flag and the enable flag both rebind every row when changed.
 */
package com.jalrodex.gongwubao.partpublic.invoice.create;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CreateGoodsListRVAdapter extends RecyclerView.Adapter<CreateGoodsListRVAdapter.ItemHolder> {

    private Context context;
    /**
     * Row beans owned by the adapter; getData hands out this same list, so callers see the edits
     * that the row watchers write into each bean.
     */
    private List<CreateInvoiceBean.CommoditiesBean> data;
    /**
     * 1 means entered amounts and prices include tax. The labels test for 1, while the tax
     * formulas test for 0 and treat any other value as tax-included.
     */
    private int taxIncluded;
    private boolean enable;//是否可编辑

    /**
     * Receives the recalculated totals; calSum calls it without a null check.
     */
    private OnSumChangeListener onSumChangeListener;

    public CreateGoodsListRVAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public List<CreateInvoiceBean.CommoditiesBean> getData() {
        return data;
    }

    /**
     * Copies the given rows into the owned list rather than keeping the caller's list, then
     * rebinds everything.
     */
    public void setData(List<CreateInvoiceBean.CommoditiesBean> commoditiesBeanArrayList) {
        data.clear();
        data.addAll(commoditiesBeanArrayList);
        notifyDataSetChanged();
    }

    /**
     * Inserts after the given row, not at it: with three rows, adding from row 0 puts the new row
     * at index 1. A full refresh is needed because every bound row captured its old position in
     * its click listeners.
     */
    public void addData(CreateInvoiceBean.CommoditiesBean bean, int position) {
        data.add((position + 1), bean);
        notifyDataSetChanged();
    }

    /**
     * The full refresh rebinds the remaining rows so their captured positions shift down, and,
     * when editing is enabled, onBind's initSum recomputes the totals without the removed row.
     */
    public void deleteData(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void setOnSumChangeListener(OnSumChangeListener onSumChangeListener) {
        this.onSumChangeListener = onSumChangeListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder itemHolder = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_create_goods_list, parent, false));
        // Keeps holders out of the recycle pool, so a holder's watchers, which capture one row's
        // bean, are never reused for a different row.
        itemHolder.setIsRecyclable(false);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setTaxStatus(int taxIncluded) {
        this.taxIncluded = taxIncluded;
        notifyDataSetChanged();
    }

    /**
     * Integer.parseInt throws NumberFormatException for text that isn't an integer, and that
     * exception reaches the caller before any refresh happens.
     */
    public void setTaxIncluded(String taxIncluded) {
        this.taxIncluded = Integer.parseInt(taxIncluded);
        notifyDataSetChanged();
    }

    /**
     * Switches all rows between editable and read-only; onBind reads this flag for the field
     * state, the add/delete controls and the hints.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views and the watchers that tie its fields to one bean. Watchers are
     * recreated on each bind, so each rebind first removes the previous set.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvCode;
        TextView tvCodeName;
        ImageView ivCodeSelector;
        EditText etName;
        EditText etSpec;
        EditText etUnit;
        EditText etQuantity;
        EditText etPrice;
        EditText etAmount;
        EditText etTaxRate;
        EditText etTaxAmount;
        LinearLayout goodsDetail;
        private final FrameLayout flAddItem;
        private final FrameLayout flDeleteItem;
        private final LinearLayout llItemModify;
        private final View vDecorationLine;
        private final TextView tvPriceName;
        private final TextView tvAmountName;
        private final View vDivider;

        /**
         * Name, spec and unit watchers are attached on every bind; the six numeric watchers are
         * attached only while their field has focus.
         */
        private AfterTextChangeWatcher nameWatcher;
        private AfterTextChangeWatcher specWatcher;
        private AfterTextChangeWatcher unitWatcher;
        private AfterTextChangeWatcher quantityWatcher;
        private AfterTextChangeWatcher amountPriceWatcher;
        private AfterTextChangeWatcher amountTaxWatcher;
        private AfterTextChangeWatcher taxAmountWatcher;
        private AfterTextChangeWatcher textRateWatcher;
        private AfterTextChangeWatcher priceWatcher;

        public ItemHolder(View itemView) {
            super(itemView);
            flAddItem = (FrameLayout) itemView.findViewById(R.id.fl_add_item);
            flDeleteItem = (FrameLayout) itemView.findViewById(R.id.fl_delete_item);
            llItemModify = (LinearLayout) itemView.findViewById(R.id.ll_item_modify);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code);
            tvCodeName = (TextView) itemView.findViewById(R.id.tv_code_name);
            ivCodeSelector = (ImageView) itemView.findViewById(R.id.iv_code_selector);
            etName = (EditText) itemView.findViewById(R.id.et_name);
            etSpec = (EditText) itemView.findViewById(R.id.et_spec);
            etUnit = (EditText) itemView.findViewById(R.id.et_unit);
            etQuantity = (EditText) itemView.findViewById(R.id.et_quantity);
            etPrice = (EditText) itemView.findViewById(R.id.et_price);
            etAmount = (EditText) itemView.findViewById(R.id.et_amount);
            etTaxRate = (EditText) itemView.findViewById(R.id.et_tax_rate);
            etTaxAmount = (EditText) itemView.findViewById(R.id.et_tax_mount);
            goodsDetail = (LinearLayout) itemView.findViewById(R.id.goods_detail);
            vDecorationLine = itemView.findViewById(R.id.v_decoration_line);
            tvPriceName = (TextView) itemView.findViewById(R.id.tv_price_name);
            tvAmountName = (TextView) itemView.findViewById(R.id.tv_amount_name);
            vDivider = itemView.findViewById(R.id.v_divider);
        }

        private void onBind(final CreateInvoiceBean.CommoditiesBean itemBean, final int position) {
            // Detaching old watchers before the setText calls below stops the filled-in values
            // from being written back into beans or triggering recalculation. removeTextwatcher
            // skips the name, spec and unit watchers, which is why those three are removed
            // separately.
            removeTextwatcher();
            etName.removeTextChangedListener(nameWatcher);
            etSpec.removeTextChangedListener(specWatcher);
            etUnit.removeTextChangedListener(unitWatcher);
            // Focus listeners are dropped before setText so focus changes during binding can't
            // attach watchers early.
            etQuantity.setOnFocusChangeListener(null);
            etPrice.setOnFocusChangeListener(null);
            etAmount.setOnFocusChangeListener(null);
            etTaxRate.setOnFocusChangeListener(null);
            etTaxAmount.setOnFocusChangeListener(null);
            etName.setEnabled(enable);
            etSpec.setEnabled(enable);
            etUnit.setEnabled(enable);
            etQuantity.setEnabled(enable);
            etPrice.setEnabled(enable);
            etAmount.setEnabled(enable);
            etTaxRate.setEnabled(enable);
            etTaxAmount.setEnabled(enable);
            if (enable) {
                ivCodeSelector.setVisibility(View.VISIBLE);
                llItemModify.setVisibility(View.VISIBLE);
                etName.setHint("请填写");
                etSpec.setHint("请填写");
                etUnit.setHint("请填写");
                etQuantity.setHint("请填写");
                etPrice.setHint("请填写");
                etAmount.setHint("请填写");
                etTaxRate.setHint("请填写");
                etTaxAmount.setHint("请填写");
            } else {
                ivCodeSelector.setVisibility(View.GONE);
                llItemModify.setVisibility(View.GONE);
                etName.setHint("");
                etSpec.setHint("");
                etUnit.setHint("");
                etQuantity.setHint("");
                etPrice.setHint("");
                etAmount.setHint("");
                etTaxRate.setHint("");
                etTaxAmount.setHint("");
            }

            // With fewer than two rows the delete button is hidden, so the last remaining row
            // can't be deleted here. With more than five rows the add button is hidden, so adding
            // stops at six rows.
            if (data.size() < 2) {
                vDecorationLine.setVisibility(View.GONE);
                flDeleteItem.setVisibility(View.GONE);
            } else {
                if (data.size() > 5) {
                    vDecorationLine.setVisibility(View.GONE);
                    flAddItem.setVisibility(View.GONE);
                } else {
                    vDecorationLine.setVisibility(View.VISIBLE);
                    flAddItem.setVisibility(View.VISIBLE);
                }
            }

            // The last row gets no divider below it.
            if (position == data.size() - 1) {
                vDivider.setVisibility(View.GONE);
            } else {
                vDivider.setVisibility(View.VISIBLE);
            }

            ivCodeSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the goods-code picker with this row's index in the query string, so
                    // the chosen code can be matched back to this row.
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://invoiceGoodsList?itemPosition=" + position);
                }
            });

            tvCode.setText(itemBean.getCode());
            tvCodeName.setText(itemBean.getCommodityName());
            etQuantity.setText(itemBean.getQuantity());
            etSpec.setText(itemBean.getSpec());
            etUnit.setText(itemBean.getUnit());
            etName.setText(itemBean.getName());
            // Labels follow the tax flag: 1 shows tax-included headings, any other value shows
            // tax-excluded ones.
            if (taxIncluded == 1) {
                tvAmountName.setText("金额（含税）");
                tvPriceName.setText("单价（含税）");
            } else {
                tvAmountName.setText("金额（不含税）");
                tvPriceName.setText("单价（不含税）");
            }
            etPrice.setText(itemBean.getPrice());
            etAmount.setText(itemBean.getAmount());
            etTaxRate.setText(itemBean.getTaxRate());
            etTaxAmount.setText(itemBean.getTaxAmount());
            nameWatcher = new AfterTextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    itemBean.setName(s.toString());
                }
            };
            etName.addTextChangedListener(nameWatcher);
            specWatcher = new AfterTextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    itemBean.setSpec(s.toString());
                }
            };
            etSpec.addTextChangedListener(specWatcher);
            unitWatcher = new AfterTextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    itemBean.setUnit(s.toString());
                }
            };
            etUnit.addTextChangedListener(unitWatcher);
            // Quantity edits recompute amount = quantity × price, rounded to 2 places half-up. For
            // example, quantity 3 and price 1.1 give 3.3000002 in float arithmetic, written as
            // 3.30. Quantity is parsed as an integer, so text like 1.5 throws; the exception is
            // caught, amount stays as it was, and totals are still recomputed. Setting etAmount
            // here also fires amountTaxWatcher, which the quantity focus listener attaches, so the
            // tax amount follows.
            quantityWatcher = new AfterTextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    itemBean.setQuantity(s.toString());
                    try {
                        Float price;
                        int quantity;
                        Float amount;
                        price = 0f;
                        if (TextUtils.isEmpty((etQuantity.getText().toString()))) {
                            quantity = 0;
                        } else {
                            quantity = Integer.parseInt(etQuantity.getText().toString());
                        }
                        if (TextUtils.isEmpty(etPrice.getText().toString())) {
                            price = 0f;
                        } else {
                            price = Float.parseFloat(etPrice.getText().toString());
                        }
                        amount = quantity * price;
                        String amountText = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                        etAmount.setText(amountText);
                        itemBean.setAmount(amountText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    calSum();
                }
            };

            // Amount edits recompute price = amount ÷ quantity, rounded to 6 places: 10.00 with
            // quantity 3 gives 3.333333. An empty quantity clears the price. Quantity 0 yields
            // Infinity or NaN, which BigDecimal rejects with NumberFormatException; the exception
            // is caught and the price is left unchanged.
            amountPriceWatcher = new AfterTextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    itemBean.setAmount(s.toString());
                    try {
                        Float amount;
                        Integer quantity = 0;
                        Float price = 0f;
                        String priceText = "";
                        if (TextUtils.isEmpty(etAmount.getText().toString())) {
                            amount = 0f;
                        } else {
                            amount = Float.parseFloat(etAmount.getText().toString());
                        }
                        if (TextUtils.isEmpty((etQuantity.getText().toString()))) {
                            quantity = 0;
                        } else {
                            quantity = Integer.parseInt((etQuantity.getText().toString()));
                            price = amount / quantity;
                            priceText = new BigDecimal(price).setScale(6, BigDecimal.ROUND_HALF_UP).toPlainString();
                        }
                        etPrice.setText(priceText);
                        itemBean.setPrice(priceText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    calSum();
                }
            };
            // Amount edits recompute tax amount from the percentage in etTaxRate. Tax-excluded
            // uses amount × rate. Tax-included extracts the tax already inside the amount: amount
            // ÷ (1 + rate) × rate. With amount 113 and rate 13, included gives 113 ÷ 1.13 × 0.13 =
            // 13.00, excluded gives 14.69.
            amountTaxWatcher = new AfterTextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    itemBean.setAmount(s.toString());
                    try {
                        Float amount;
                        Float taxRate = 0f;
                        if (TextUtils.isEmpty(etAmount.getText().toString())) {
                            amount = 0f;
                        } else {
                            amount = Float.parseFloat(etAmount.getText().toString());
                        }
                        Float taxAmount;
                        if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                            taxRate = 0f;
                        } else {
                            // The rate field holds a percentage, so 13 becomes 0.13.
                            taxRate = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                        }
                        if (taxIncluded == 0) {
                            taxAmount = amount * taxRate;
                        } else {
                            taxAmount = (amount / (1 + taxRate)) * (taxRate);
                        }

                        String taxAmountText = new BigDecimal(taxAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                        etTaxAmount.setText(taxAmountText);
                        itemBean.setTaxAmount(taxAmountText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    calSum();
                }
            };
            // Inverse of the tax formulas. Tax-excluded gives amount = tax ÷ rate; tax-included
            // gives amount = tax ÷ rate + tax. With tax 13 and rate 13%, that is 100.00 or 113.00.
            // An empty or zero rate gives Infinity or NaN, the BigDecimal conversion throws, and
            // the amount is left unchanged. Setting etAmount fires amountPriceWatcher when the
            // tax-amount field has focus, so the price follows.
            taxAmountWatcher = new AfterTextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    itemBean.setTaxAmount(s.toString());
                    try {
                        Float taxAmount;
                        Float amount;
                        Float taxRate;
                        if (TextUtils.isEmpty(etTaxAmount.getText().toString())) {
                            taxAmount = 0f;
                        } else {
                            taxAmount = Float.parseFloat(etTaxAmount.getText().toString());
                        }
                        if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                            taxRate = 0f;
                        } else {
                            taxRate = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                        }
                        if (taxIncluded == 0) {
                            amount = taxAmount / taxRate;
                        } else {
                            amount = taxAmount / taxRate + taxAmount;
                        }
                        String amountText = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                        etAmount.setText(amountText);
                        itemBean.setAmount(amountText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    calSum();
                }
            };
            // Rate edits use the same tax formulas as amountTaxWatcher, with the amount taken from
            // etAmount. The rate field's focus listener attaches only this watcher, so a rate
            // change updates the tax amount but never amount or price.
            textRateWatcher = new AfterTextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    itemBean.setTaxRate(s.toString());
                    try {
                        Float amount;
                        Float taxAmount;
                        Float taxRate = 0f;
                        if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                            taxRate = 0f;
                        } else {
                            taxRate = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                        }
                        if (TextUtils.isEmpty(etAmount.getText().toString())) {
                            amount = 0f;
                        } else {
                            amount = Float.parseFloat(etAmount.getText().toString());
                        }
                        if (taxIncluded == 0) {
                            taxAmount = taxRate * amount;
                        } else {
                            taxAmount = (amount / (1 + taxRate)) * (taxRate);
                        }
                        String taxAmountText = new BigDecimal(taxAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                        etTaxAmount.setText(taxAmountText);
                        itemBean.setTaxAmount(taxAmountText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    calSum();
                }
            };
            // Price edits recompute amount = quantity × price exactly as quantityWatcher does. The
            // new amount then fires amountTaxWatcher, attached by the price focus listener, which
            // updates the tax amount.
            priceWatcher = new AfterTextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    itemBean.setPrice(s.toString());
                    try {
                        Float price;
                        int quantity;
                        price = 0f;
                        if (TextUtils.isEmpty((etQuantity.getText().toString()))) {
                            quantity = 0;
                        } else {
                            quantity = Integer.parseInt(etQuantity.getText().toString());
                        }
                        if (TextUtils.isEmpty(etPrice.getText().toString())) {
                            price = 0f;
                        } else {
                            price = Float.parseFloat(etPrice.getText().toString());
                        }
                        Float amount = quantity * price;
                        String amountText = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                        etAmount.setText(amountText);
                        itemBean.setAmount(amountText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    calSum();
                }
            };


            // Only editable rows recompute tax and totals on bind, so loaded rows show a tax
            // amount consistent with their amount and rate. Read-only rows show the stored tax
            // amounts unchanged.
            if (enable) {
                initSum(itemBean);
            }

            etQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Clears every number watcher of this row before attaching the ones for the
                    // newly focused field, so watchers never stack up when focus returns; the
                    // name, spec and unit watchers stay. Only the focused field drives
                    // recalculation, which keeps a programmatic setText in one watcher from
                    // looping back into the field that started it.
                    removeTextwatcher();
                    if (hasFocus) {
                        //监听数量变化影响金额
                        etQuantity.addTextChangedListener(quantityWatcher);
                        //监听金额变化影响税额
                        etAmount.addTextChangedListener(amountTaxWatcher);
                    }
                }
            });
            //单价
            etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    removeTextwatcher();
                    if (hasFocus) {
                        etPrice.addTextChangedListener(priceWatcher);
                        etAmount.addTextChangedListener(amountTaxWatcher);
                    }
                }
            });
            //金额变化影响单价和税额
            etAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    removeTextwatcher();
                    if (hasFocus) {
                        etAmount.addTextChangedListener(amountPriceWatcher);
                        etAmount.addTextChangedListener(amountTaxWatcher);
                    }
                }
            });
            //监听税率变化
            etTaxRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    removeTextwatcher();
                    if (hasFocus) {
                        etTaxRate.addTextChangedListener(textRateWatcher);
                    }
                }
            });
            //监听税额变化，影响金额
            etTaxAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    removeTextwatcher();
                    if (hasFocus) {
                        etTaxAmount.addTextChangedListener(taxAmountWatcher);
                        etAmount.addTextChangedListener(amountPriceWatcher);
                    }
                }
            });

            flAddItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds a blank bean after this row, using the position captured at bind time;
                    // addData's full refresh renews these captured positions.
                    addData(new CreateInvoiceBean.CommoditiesBean(), position);
                }
            });

            // Deletion happens only through the dialog's confirm button; the cancel button just
            // dismisses the dialog.
            flDeleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonAlertDialog alertDialog = new CommonAlertDialog(context);
                    alertDialog.setMessage("确认删除?");
                    alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            deleteData(position);

                        }
                    });
                }
            });
        }

        /**
         * Detaches the six numeric watchers from their fields; a watcher that isn't attached to a
         * field is not affected. Name, spec and unit watchers stay.
         */
        private void removeTextwatcher() {
            etQuantity.removeTextChangedListener(quantityWatcher);
            etAmount.removeTextChangedListener(amountPriceWatcher);
            etAmount.removeTextChangedListener(amountTaxWatcher);
            etTaxAmount.removeTextChangedListener(taxAmountWatcher);
            etTaxRate.removeTextChangedListener(textRateWatcher);
            etPrice.removeTextChangedListener(priceWatcher);
        }

        /**
         * Recomputes tax amount from the displayed amount and rate with the same formulas as the
         * tax watchers, stores it in the bean, then refreshes totals. Runs during onBind, after
         * the watchers were removed, so setting etTaxAmount triggers no further recalculation.
         */
        private void initSum(CreateInvoiceBean.CommoditiesBean itemBean) {
            try {
                Float amount;
                Float taxAmount;
                Float taxRate = 0f;
                if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                    taxRate = 0f;
                } else {
                    taxRate = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                }
                if (TextUtils.isEmpty(etAmount.getText().toString())) {
                    amount = 0f;
                } else {
                    amount = Float.parseFloat(etAmount.getText().toString());
                }
                if (taxIncluded == 0) {
                    taxAmount = taxRate * amount;
                } else {
                    taxAmount = (amount / (1 + taxRate)) * (taxRate);
                }
                String text = new BigDecimal(taxAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                etTaxAmount.setText(text);
                itemBean.setTaxAmount(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            calSum();
        }

        /**
         * Totals every row, not just this one, from the bean strings rather than the views.
         * Tax-included rows add up amounts alone, since tax is already inside them. Tax-excluded
         * rows add amount + tax per row, so amount 100 with tax 13 contributes 113.00. Both totals
         * are rounded to 2 places half-up. A row whose text isn't a number, or a missing listener,
         * throws; the exception is caught and the totals not yet reported are skipped.
         */
        private void calSum() {
            float sum = 0f;
            try {
                if (taxIncluded == 1) {
                    for (int i = 0; i < data.size(); i++) {
                        String amount = data.get(i).getAmount();
                        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(amount)) {
                            continue;
                        }
                        sum += (Float.parseFloat(amount));
                    }
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        Float amount;
                        Float taxAmount;
                        if (TextUtils.isEmpty(data.get(i).getAmount())) {
                            amount = 0f;
                        } else {
                            amount = Float.parseFloat(data.get(i).getAmount());
                        }
                        if (TextUtils.isEmpty(data.get(i).getTaxAmount())) {
                            taxAmount = 0f;
                        } else {
                            taxAmount = Float.parseFloat(data.get(i).getTaxAmount());
                        }
                        sum += amount + taxAmount;
                    }
                }
                // The money total is reported before the tax loop runs, so a bad tax string in any
                // row still lets the money total through.
                onSumChangeListener.onMoneyAmountChanged(new BigDecimal(sum).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                float taxSum = 0f;
                for (int i = 0; i < data.size(); i++) {
                    String taxAmount = data.get(i).getTaxAmount();
                    if (TextUtils.isEmpty(taxAmount)) {
                        continue;
                    }
                    taxSum += (Float.parseFloat(taxAmount));
                }
                onSumChangeListener.onTaxAmountChanged(new BigDecimal(taxSum).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaves the two TextWatcher callbacks other than afterTextChanged empty, so each row watcher
     * reacts only after the text has changed.
     */
    abstract class AfterTextChangeWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

    }

    /**
     * Both totals arrive as plain decimal strings with two places, for example 169.50.
     */
    public interface OnSumChangeListener {
        void onMoneyAmountChanged(String moneyAmount);

        void onTaxAmountChanged(String taxAmount);
    }
}
