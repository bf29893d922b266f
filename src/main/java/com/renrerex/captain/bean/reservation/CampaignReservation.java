package com.renrerex.captain.bean.reservation;

/**
 * 活动的预约 (post_type 2)
 */
public class CampaignReservation extends Reservation {
}
