// Stand-in for Minecraft's AttributeModifier: an identified change to an attribute, applied by its operation.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID m_22209_() {
        return id;
    }

    public Operation m_22217_() {
        return operation;
    }

    public double m_22218_() {
        return amount;
    }

    @Override
    public String toString() {
        return "AttributeModifier{" + name + ", " + operation + " " + amount + ", " + id + "}";
    }

    /** In vanilla's order: additions to the base, then multiples of that sum, then multipliers of the total. */
    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }
}
