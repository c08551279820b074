/*
 * Tests ProvisioningHelper's queries of the running p2 profile: the p2 UI activator gets a mocked
 * bundle context serving a mocked agent and profile registry, which returns a real SELF profile
 * holding a plain unit, a group requiring it and one requiring an absent unit.
 */
package com.weldevex.verifier.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.weldevex.verifier.Example;

import java.util.Set;

import org.eclipse.equinox.internal.p2.engine.Profile;
import org.eclipse.equinox.internal.p2.ui.ProvUIActivator;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.metadata.IProvidedCapability;
import org.eclipse.equinox.p2.metadata.IRequirement;
import org.eclipse.equinox.p2.metadata.MetadataFactory;
import org.eclipse.equinox.p2.metadata.MetadataFactory.InstallableUnitDescription;
import org.eclipse.equinox.p2.metadata.Version;
import org.eclipse.equinox.p2.metadata.VersionRange;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

@SuppressWarnings("restriction")
public class ProvisioningHelperTest {

	/**
	 * Builds a 1.0.0 unit; with requiredId it becomes a group with a mandatory, single-match
	 * requirement on that id over the empty range, which admits any version.
	 */
	private static IInstallableUnit unit(String id, String requiredId) {
		InstallableUnitDescription description = new InstallableUnitDescription();
		description.setId(id);
		description.setVersion(Version.create("1.0.0"));
		description.setCapabilities(new IProvidedCapability[] { MetadataFactory
				.createProvidedCapability(IInstallableUnit.NAMESPACE_IU_ID, id, description.getVersion()) });
		if (requiredId != null) {
			description.setProperty(InstallableUnitDescription.PROP_TYPE_GROUP, Boolean.TRUE.toString());
			description.setRequirements(new IRequirement[] { MetadataFactory.createRequirement(
					IInstallableUnit.NAMESPACE_IU_ID, requiredId, VersionRange.emptyRange, null, false, false) });
		}
		return MetadataFactory.createInstallableUnit(description);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void queriesTheRunningProfile() throws Exception {
		IProvisioningAgent agent = mock(IProvisioningAgent.class);
		IProfileRegistry registry = mock(IProfileRegistry.class);
		when(agent.getService(IProfileRegistry.class)).thenReturn(registry);
		// Reuses the mocked bundle context, here at version 2.8.600, and adds agent lookup stubs
		// before the activator starts.
		BundleContext context = Example.context("2.8.600");
		ServiceReference<IProvisioningAgent> reference = mock(ServiceReference.class);
		when(context.getServiceReference(IProvisioningAgent.class)).thenReturn(reference);
		when(context.getService(reference)).thenReturn(agent);
		new ProvUIActivator().start(context);

		// A real profile with no parent or properties, so lookups run p2's own matching over its
		// units.
		Profile profile = new Profile(agent, IProfileRegistry.SELF, null, null);
		IInstallableUnit a = unit("a", null);
		IInstallableUnit group = unit("group", "a");
		profile.addInstallableUnit(a);
		profile.addInstallableUnit(group);
		// Requires b, which is absent, so it must not appear among dependants of a.
		profile.addInstallableUnit(unit("other", "b"));
		when(registry.getProfile(IProfileRegistry.SELF)).thenReturn(profile);

		assertEquals(Set.of(a), ProvisioningHelper.getIUFromProfile("a"));
		assertTrue(ProvisioningHelper.getIUFromProfile("unknown").isEmpty());
		assertEquals(Set.of(group), ProvisioningHelper.getAllIUsFromProfileThatDependOnIU("a"));

		// Without a SELF profile both queries return empty sets rather than null.
		when(registry.getProfile(IProfileRegistry.SELF)).thenReturn(null);
		assertTrue(ProvisioningHelper.getIUFromProfile("a").isEmpty());
		assertTrue(ProvisioningHelper.getAllIUsFromProfileThatDependOnIU("a").isEmpty());
	}
}
