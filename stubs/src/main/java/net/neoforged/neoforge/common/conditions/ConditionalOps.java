// Stand-in for NeoForge: ops that carry the condition context.
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.DynamicOps;

/**
 * Unlike NeoForge's, which extends RegistryOps, this wraps plain DynamicOps.
 */
public class ConditionalOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final ICondition.IContext context;

    public ConditionalOps(DynamicOps<T> delegate, ICondition.IContext context) {
        this.delegate = delegate;
        this.context = context;
    }

    public ICondition.IContext getContext() { return context; }

    @Override
    public T empty() { return delegate.empty(); }
}
