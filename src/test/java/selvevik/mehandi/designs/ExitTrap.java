package selvevik.mehandi.designs;

import static org.junit.Assert.fail;

import java.security.Permission;

/** Turns the app's System.exit into an exception, so that a test of that path keeps its JVM. */
final class ExitTrap {

	static final class ExitCalled extends SecurityException {
	}

	@SuppressWarnings("removal")
	static void expectExit(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new ExitCalled();
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			action.run();
			fail("System.exit was not called");
		} catch (ExitCalled expected) {
		} finally {
			System.setSecurityManager(previous);
		}
	}
}
