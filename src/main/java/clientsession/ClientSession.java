package clientsession;

import android.content.Context;

import app.options.ComponentFactory;
import app.options.Scanner;

import errors.LightSdkException;

import service.ServiceContainerBuilder;

/**
 * configureFeature accepts only OptionalOption factories and the builder's getFeature accepts only
 * RequiredOption factories, so the option bound decides which registration call a factory needs.
 * Because getFeature here is typed by the factory, the caller receives the factory's scanner type
 * without a cast.
 */
public interface ClientSession {

    /**
     * Obtains a scanner instance by a factory
     *
     * @param component the component factory to get the scanner
     * @param <O>       The type of option used to get the scanner
     * @param <T>       The type of scanner from the component factory
     *
     * @return The scanner instance
     */
    <O extends ComponentFactory.Option, T extends Scanner> T getFeature(ComponentFactory<O, T> component);

    /**
     * A {@link ClientSessionBuilder} is a builder class type that constructs and configures {@link ClientSession}
     * instances.
     */
    interface ClientSessionBuilder {

        /**
         * Factory method to create a new {@link ClientSessionBuilder} instance
         *
         * @param context Android context
         *
         * @return an instance of the new {@link ClientSessionBuilder} implementation
         */
        static ClientSessionBuilder create(final Context context) {
            // Every call returns a new ServiceContainerBuilder, so separate builders never share
            // configuration.
            return new ServiceContainerBuilder(context);
        }

        /**
         * Configures and registers a scanner option with the client session
         *
         * @param componentFactory the component factory to get the scanner
         * @param option           the configured scanner option
         * @param <O>              the type of the scanner option
         * @param <T>              the type of the scanner instance (interface) that gets returned by the
         *                         scanner option's component factory
         *
         * @return the builder
         */
        <O extends ComponentFactory.Option.OptionalOption, T extends Scanner> ClientSessionBuilder configureFeature(
                final ComponentFactory<O, T> componentFactory,
                final O option
        );

        /**
         * Registers a scanner feature without any configuration
         *
         * @param componentFactory the component factory to get the scanner
         * @param <O>              the type of the scanner option
         * @param <T>              the type of the scanner instance (interface) that gets returned by the
         *                         scanner option's component factory
         *
         * @return the builder
         */
        <O extends ComponentFactory.Option.RequiredOption, T extends Scanner> ClientSessionBuilder getFeature(
                final ComponentFactory<O, T> componentFactory
        );

        /**
         * Enables or disables debug mode.
         *
         * @param debug flag to enable debug mode
         *
         * @return the builder
         */
        ClientSessionBuilder setDebug(boolean debug);

        /**
         * Constructs the client session.
         *
         * @return one instance of a new {@link ClientSession}
         *
         * @throws LightSdkException if fails to start
         */
        ClientSession build() throws LightSdkException;
    }
}
