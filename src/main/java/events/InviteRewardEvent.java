package events;

/**
 * Posted when an invite reward is granted or read; the Me tab reloads its invite data.
 */
public class InviteRewardEvent {
}
