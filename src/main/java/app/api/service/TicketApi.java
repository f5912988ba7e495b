package app.api.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import ht.spotlig.rcheck.api.model.BonusTicketIssueBody;
import ht.spotlig.rcheck.api.model.BonusTicketIssueSuccess;
import ht.spotlig.rcheck.api.model.BonusTicketsLotteryHistory;
import ht.spotlig.rcheck.api.model.BonusTickets;

/**
 * The bonus (lottery) ticket calls of the older ticket screens; the paths follow their models.
 */
public interface TicketApi {
  /** The ticket types on offer, with how many of each are left. */
  @GET("bonus_tickets")
  Call<BonusTickets> fetchBonusTickets();

  /** Issues one ticket of a type; a refusal comes back as a BonusTicketIssueFailure body. */
  @POST("bonus_tickets/issue")
  Call<BonusTicketIssueSuccess> issueBonusTicket(@Body BonusTicketIssueBody body);

  /** The lottery periods the user's tickets took part in. */
  @GET("my/bonus_tickets/lottery_history")
  Call<BonusTicketsLotteryHistory> fetchLotteryHistory();
}
