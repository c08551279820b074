/*
 * Queries the installable units of the running p2 profile, which is found through the default
 * provisioning UI's session and profile id. executeQuery runs any query against that profile, and
 * the other finders build on it, one with a lookup by id and one with a dependency query.
 */
package com.weldevex.verifier.utils;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.equinox.internal.p2.ui.ProvUI;
import org.eclipse.equinox.p2.engine.IProfile;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.query.IQuery;
import org.eclipse.equinox.p2.query.IQueryResult;
import org.eclipse.equinox.p2.query.QueryUtil;
import org.eclipse.equinox.p2.ui.ProvisioningUI;

@SuppressWarnings("restriction")
public class ProvisioningHelper {
	
	public static IProfile getProfile() {
		ProvisioningUI pui = ProvisioningUI.getDefaultUI();
		IProfileRegistry registry = ProvUI.getProfileRegistry(pui.getSession());
		return registry.getProfile(pui.getProfileId());
	}
	
	public static IProfileRegistry getProfileRegistry() {
		ProvisioningUI pui = ProvisioningUI.getDefaultUI();
		return ProvUI.getProfileRegistry(pui.getSession());
	}
	
	public static Set<IInstallableUnit> executeQuery(IQuery<IInstallableUnit> query) {
		IProfile profile = getProfile();
		// When the registry has no profile for the id, the result is an empty mutable set instead
		// of null.
		if(profile == null) {
			return new HashSet<IInstallableUnit>();
		}
		
		IQueryResult<IInstallableUnit> result = profile.query(query, new NullProgressMonitor());
	    
	    return result.toSet();
	}
	
	public static Set<IInstallableUnit> getIUFromProfile(String id) {
		IQuery<IInstallableUnit> query = QueryUtil.createIUQuery(id);
		return executeQuery(query);
	}
	
	public static Set<IInstallableUnit> getAllIUsFromProfileThatDependOnIU(String id) {
		// Selects group units that have at least one requirement met by a unit with the given id,
		// bound as $0; the result holds the dependent groups, not the unit itself.
		IQuery<IInstallableUnit> query = QueryUtil.createQuery("select(parent | parent.properties['org.eclipse.equinox.p2.type.group'] == true && parent.requirements.exists(rc | everything.exists(iu | iu.id == $0 && iu ~= rc)))",  new Object[]{id});
		return executeQuery(query);
	}

}
