/*
 * Stand-in for ButterKnife 7.x's @Bind (the app uses ButterKnife 8.8.1 from Maven Central, which renamed it
 * @BindView). Used on fields of one view holder; no annotation processor runs, so it only marks the field.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    int[] value();
}
