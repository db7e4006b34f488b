package net.blay09.ld29.entity.control.weapon;

import net.blay09.ld29.Art;
import net.blay09.ld29.Sounds;

/**
 * Small damage at a short cooldown, firing for as long as the button is held.
 */
public class MachineGunControl extends WeaponControl {

	public MachineGunControl() {
		super(Art.machinegun, Sounds.machinegun, 8f, 2f, 0.1f);
	}

	@Override
	public boolean isAutoFire() {
		return true;
	}

}
