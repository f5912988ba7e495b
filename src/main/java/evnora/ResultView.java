/*
 * View calls that show a check-in success as a dialog or as a points result.
 */
package evnora;

import ht.spotlig.rcheck.api.model.CheckinSuccess;

import mvp.MvpView;

public interface ResultView extends MvpView {

    void showSuccessDialog(CheckinSuccess success);

    void showPointsResult(CheckinSuccess success);

    void onCheckinAgain();
}
