package coupon;

/**
 * What PushAdvRegisterApi sends to dealpush/advregister: fastjson writes it field by field.
 */
public class AdvPushRegistration {
}
