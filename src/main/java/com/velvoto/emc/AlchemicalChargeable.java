package com.velvoto.emc;

import net.minecraft.world.item.ItemStack;

/** An item whose charge level CHARGE_KEY steps between its minimum and maximum (see ChangeChargeMessage). */
public interface AlchemicalChargeable {
    int getMinCharge(ItemStack stack);

    int getMaxCharge(ItemStack stack);

    int getCharge(ItemStack stack);

    void setCharge(ItemStack stack, int charge);
}
