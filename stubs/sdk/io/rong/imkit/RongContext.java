// Stand-in for Rong IM 2.x's io.rong.imkit.RongContext (the SDK is not served here): the IM kit's
// context (the application's), its EventBus and the message templates registered by content type.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.BuiltInMessageProviders;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();

    private RongContext(Context base) {
        super(base);
        for (IContainerItemProvider.MessageProvider provider : BuiltInMessageProviders.all()) {
            registerMessageTemplate(provider);
        }
    }

    static void init(Context context) {
        if (instance == null) {
            instance = new RongContext(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
    }

    /** Null until RongIM.init. */
    public static RongContext getInstance() {
        return instance;
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass() + " has no ProviderTag");
        }
        templates.put(tag.messageContent(), provider);
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    public ProviderTag getMessageProviderTag(Class<? extends MessageContent> type) {
        IContainerItemProvider.MessageProvider provider = templates.get(type);
        return provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
    }

    /** The template of the customer-service evaluation: there is no customer service here. */
    public IContainerItemProvider getEvaluateProvider() {
        return null;
    }

    public Group getGroupInfoFromCache(String groupId) {
        return RongUserInfoManager.getInstance().getGroupInfoFromCache(groupId);
    }
}
