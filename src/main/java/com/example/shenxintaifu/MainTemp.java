package com.example.shenxintaifu;

/**
 * 优惠券页面(yhq.asp?target_id=blank_yhq)用的Main
 */
public class MainTemp extends Main {
}
