/*
 * Singleton function that returns ProfileFragment.tabs; ProfileFragment passes it to
 * bindTabsWithPager as the tab source.
 */
package app.valvolor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TabsProvider extends Lambda implements Function0 {
	public static final TabsProvider INSTANCE;
	
	@Override
	public final Object invoke() {
		return ProfileFragment.tabs;
	}
	
	public TabsProvider() {
		super(0);
	}
	
	static {
		TabsProvider instance = new TabsProvider();
		INSTANCE = instance;
		
	}
}
