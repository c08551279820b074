/*
 * Plug-in activator keeping the started instance in a static field, so getDefault and log reach
 * the bundle from anywhere between start and stop.
 */
package com.weldevex.verifier;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

public class Verifier extends Plugin {

	public static final String PLUGIN_ID = "com.weldevex.verifier"; //$NON-NLS-1$

	private static Verifier plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Verifier getDefault() {
		return plugin;
	}

	/**
	 * Needs the plug-in started; otherwise getDefault is null and this throws
	 * NullPointerException.
	 */
	public static void log(Throwable e) {
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}
}
