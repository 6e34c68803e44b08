/*
 * Binds each product row in a RecyclerView and lets the user change that row's order. Tapping the
 * count raises the quantity, the minus label lowers it, and the type and service buttons open
 * single-choice dialogs. Products and orders are parallel lists held in static fields, so orders
 * index i holds the order state for product i. Every handler reads and writes that state through
 * the holder's current adapter position. A type or service choice is accepted only when the
 * product defines that pair; the order then takes that variation's price and ID, and its count
 * resets to 1.
 */
package com.zalsadex.tjlaundry;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class RecyclerProductAdapter extends RecyclerView.Adapter<RecyclerProductAdapter.ProductViewHolder> {
    Context context;
    /**
     * Static, so every adapter instance, and any code reading RecyclerProductAdapter.products,
     * sees the list passed to the most recent constructor call.
     */
    public static List<Product> products;
    /**
     * Must hold at least as many entries as products, because getItemCount counts products while
     * binding indexes orders by the same position.
     */
    public static List<OrderedProducts> orders;
    /**
     * Hold the last type or service picked in any row's dialog; they are shared by all rows, not
     * kept per item.
     */
    String type = null, service = null;

    /**
     * Assigns through this, but products and orders are static, so a new adapter replaces the
     * lists for every existing instance too.
     */
    public RecyclerProductAdapter(List<Product> products, List<OrderedProducts> orders, Context context) {
        this.orders = orders;
        this.context = context;
        this.products = products;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_row, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {

        // The image and title come from the product; type, service, checked state, price with a
        // dollar suffix and count come from the order at the same index.
        holder.img_photo.setImageBitmap(products.get(position).img);
        holder.txtTitle.setText(products.get(position).title);
        holder.btnType.setText(orders.get(position).Type);
        holder.btnService.setText(orders.get(position).Service);
        // setChecked fires the holder's checkbox listener when the state differs, and that
        // listener writes the flag back to orders at the holder's adapter position.
        holder.chkOrder.setChecked(orders.get(holder.getAdapterPosition()).isOrdered);
        holder.txtPrice.setText(String.valueOf(orders.get(position).price).concat(" $"));
        holder.txtCount.setText(String.valueOf(orders.get(position).count));
        // The option lists are read once per bind and captured by the dialog handlers below.
        final List<String> Types = products.get(position).getTypes();

        final List<String> Services = products.get(position).getServices();

        // Handlers capture this holder and read its adapter position when clicked, not the
        // position it was bound at.
        holder.txtCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count also marks the row as ordered.
                holder.chkOrder.setChecked(true);

                Log.e("check", orders.get(holder.getAdapterPosition()).isOrdered + "");
                // Keeps price as the row total by scaling it by (count + 1) / count. For price 12
                // and count 2 it becomes 12 * 3 / 2 = 18 before count goes to 3; the multiply
                // comes first so the division applies to the larger value.
                orders.get(holder.getAdapterPosition()).price = orders.get(holder.getAdapterPosition()).price
                        * (orders.get(holder.getAdapterPosition()).count + 1) / orders.get(holder.getAdapterPosition()).count;
                orders.get(holder.getAdapterPosition()).count = orders.get(holder.getAdapterPosition()).count + 1;
                // notifyItemChanged schedules a rebind of the row, while the setText calls below
                // update the visible views at once.
                notifyItemChanged(holder.getAdapterPosition());
                holder.txtPrice.setText(String.valueOf(orders.get(holder.getAdapterPosition()).price));
                holder.txtCount.setText(String.valueOf(orders.get(holder.getAdapterPosition()).count));


            }
        });

        holder.btnType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a single-choice list dialog over the product's types; picking an item
                // closes it and runs the listener below.
                final AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
                builderSingle.setTitle("Select One Type:-");
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice, Types);

                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        type = arrayAdapter.getItem(which);

                        // The row is marked ordered before the pair is validated, so it stays
                        // checked even when the choice is rejected.
                        holder.chkOrder.setChecked(true);

                        // The new type is paired with the order's current service; if the product
                        // has no such variation, an error dialog is shown and the order fields are
                        // left unchanged.
                        if (!products.get(holder.getAdapterPosition()).variationAttributeExists(type, orders.get(holder.getAdapterPosition()).Service)) {
                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("not exist")
                                    .setContentText("The selected type and service is not defined for this")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Resets the button to the type still stored on the
                                            // order.
                                            holder.btnType.setText(orders.get(holder.getAdapterPosition()).Type);
                                        }
                                    })
                                    .show();
                        } else {

                            // Price and variation ID are looked up with the new type and the
                            // current service. The count restarts at 1, so price is again a
                            // single-item price that later count changes scale from.
                            orders.get(holder.getAdapterPosition()).price = products.get(holder.getAdapterPosition()).getPriceByVariation(type, orders.get(holder.getAdapterPosition()).Service);
                            orders.get(holder.getAdapterPosition()).Type = type;
                            orders.get(holder.getAdapterPosition()).count = 1;
                            orders.get(holder.getAdapterPosition()).variationId = products.get(holder.getAdapterPosition()).getIDByVariation(type, orders.get(holder.getAdapterPosition()).Service);
                            notifyItemChanged(holder.getAdapterPosition());
                            holder.txtPrice.setText(String.valueOf(orders.get(holder.getAdapterPosition()).price).concat(" $"));
                            holder.txtCount.setText("1");
                            holder.btnType.setText(type);
                        }
                    }
                });
                builderSingle.show();
            }
        });

        holder.btnService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
                builderSingle.setTitle("Select One Service:-");
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice, Services);

                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        holder.chkOrder.setChecked(true);

                        // Mirrors the type dialog: the chosen service is paired with the order's
                        // current type and accepted only if that variation exists.
                        service = arrayAdapter.getItem(which);
                        Log.e("SERTYP", service + " " + holder.btnType.getText().toString());


                        if (!products.get(holder.getAdapterPosition()).variationAttributeExists(orders.get(holder.getAdapterPosition()).Type, service)) {
                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("not exist")
                                    .setContentText("The selected type and service is not defined for this")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Resets the button to the service still stored on the
                                            // order.
                                            holder.btnService.setText(orders.get(holder.getAdapterPosition()).Service);
                                        }
                                    })
                                    .show();
                        } else {
                            // On success the order takes the variation's price and ID for the
                            // current type and new service, and its count restarts at 1.
                            orders.get(holder.getAdapterPosition()).price = products.get(holder.getAdapterPosition()).getPriceByVariation(orders.get(holder.getAdapterPosition()).Type, service);
                            orders.get(holder.getAdapterPosition()).Service = service;
                            orders.get(holder.getAdapterPosition()).count = 1;
                            orders.get(holder.getAdapterPosition()).variationId = products.get(holder.getAdapterPosition()).getIDByVariation(orders.get(holder.getAdapterPosition()).Type, service);
                            notifyItemChanged(holder.getAdapterPosition());
                            holder.txtPrice.setText(String.valueOf(orders.get(holder.getAdapterPosition()).price).concat(" $"));
                            holder.txtCount.setText("1");
                            holder.btnService.setText(service);
                        }


                    }
                });
                builderSingle.show();
            }
        });

    }


    @Override
    public int getItemCount() {
        // The row count follows products alone.
        return products.size();
    }

    /**
     * The constructor wires the checkbox and minus listeners once per holder, and they act on
     * whatever item the holder is bound to when they fire.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView img_photo;
        TextView txtTitle, txtPrice, txtCount, txtCountMin;

        FancyButton btnService, btnType;

        CheckBox chkOrder;

        public ProductViewHolder(View itemView) {
            super(itemView);
            img_photo = itemView.findViewById(R.id.img_shop);
            txtTitle = itemView.findViewById(R.id.txt_shop_title);
            chkOrder = itemView.findViewById(R.id.chk_shop);
            txtPrice = itemView.findViewById(R.id.txt_shop_price);
            btnService = itemView.findViewById(R.id.btn_service);
            btnType = itemView.findViewById(R.id.btn_type);
            txtCount = itemView.findViewById(R.id.txt_shop_count);
            txtCountMin = itemView.findViewById(R.id.txt_shop_count_min);


            chkOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps the order's isOrdered flag in step with the checkbox for the holder's
                    // current position.
                    orders.get(getAdapterPosition()).isOrdered = isChecked;
                }
            });

            txtCountMin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Count never goes below 1; at count 1 the tap does nothing. Price scales down
                    // the same way it scales up: price 18 at count 3 becomes 18 * 2 / 3 = 12, with
                    // count 2.
                    if (orders.get(getAdapterPosition()).count > 1) {
                        orders.get(getAdapterPosition()).price = orders.get(getAdapterPosition()).price
                                * (orders.get(getAdapterPosition()).count - 1) / orders.get(getAdapterPosition()).count;
                        orders.get(getAdapterPosition()).count = orders.get(getAdapterPosition()).count - 1;
                        notifyItemChanged(getAdapterPosition());
                        txtPrice.setText(String.valueOf(orders.get(getAdapterPosition()).price));
                        txtCount.setText(String.valueOf(orders.get(getAdapterPosition()).count));
                    }
                }
            });


        }
    }


}
