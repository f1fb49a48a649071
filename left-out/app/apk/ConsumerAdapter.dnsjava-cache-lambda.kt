// dnsjava internals merged by R8 into this Consumer as kind 2: LookupSession.maybeAddToCache's lambda (Message, Cache) -> cache.addMessage(message).
// Cannot compile: LookupSession.d is R8's name for that private synthetic lambda, absent from dnsjava on the classpath.
// Built class instead: nothing in the app constructs kind 2 (only BookMarkHtmlImporter's kind 0), so the case is dropped; the else branch stays.
// --- first commit, src/main/java/app/apk/ConsumerAdapter.java lines 6-6 ---
import org.xbill.DNS.Message;
// --- first commit, src/main/java/app/apk/ConsumerAdapter.java lines 32-34 ---
            case 2:
                /**
                 * Kind 2 casts target to Message and the argument to Cache, so either value of
                 * another type throws ClassCastException before the call, and the return keeps
                 * control from reaching any later case.
                 */
                LookupSession.d((Message) this.target, (Cache) obj);
                return;
