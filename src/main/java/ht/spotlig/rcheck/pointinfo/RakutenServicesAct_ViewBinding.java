/*
 * ButterKnife binding that wires the three RakutenServicesAct buttons to its onClick and undoes
 * that on unbind. The constructor looks up each button by ID, keeps a reference to it and installs
 * a DebouncingOnClickListener that forwards the clicked view. unbind drops the target and removes
 * each listener.
 */
package ht.spotlig.rcheck.pointinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class RakutenServicesAct_ViewBinding implements Unbinder {
  private RakutenServicesAct target;

  private View viewRakutenPointClub;

  private View viewEdyExchange;

  private View viewOtherServices;

  public RakutenServicesAct_ViewBinding(final RakutenServicesAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this ID, with a message naming the onClick
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_rakuten_point_club, "method 'onClick'");
    viewRakutenPointClub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edy_exchange, "method 'onClick'");
    viewEdyExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_other_services, "method 'onClick'");
    viewOtherServices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewRakutenPointClub.setOnClickListener(null);
    viewRakutenPointClub = null;
    viewEdyExchange.setOnClickListener(null);
    viewEdyExchange = null;
    viewOtherServices.setOnClickListener(null);
    viewOtherServices = null;
  }
}
