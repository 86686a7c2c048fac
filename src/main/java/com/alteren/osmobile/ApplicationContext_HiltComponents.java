/*
 * Declares the Dagger/Hilt component tree. SingletonC is the root, with ActivityRetainedC and
 * ServiceC below it; ActivityC and ViewModelC sit under ActivityRetainedC, FragmentC and ViewC
 * under ActivityC, and ViewWithFragmentC under FragmentC. A parent reaches each child through a
 * small builder module that names the child as a subcomponent and binds its Builder to Hilt's
 * matching builder type. Bindings live as long as the component that holds them, so AppModule's
 * are app-wide. Adding an injected activity, fragment or view model means adding its injector
 * interface or modules to the matching component here.
 */
package com.alteren.osmobile;

import com.alteren.osmobile.di.AppModule;
import com.alteren.osmobile.flow.api_step.ApiStepActivity_GeneratedInjector;
import com.alteren.osmobile.flow.api_step.ApiStepViewModel_HiltModules;
import com.alteren.osmobile.flow.camera_step.ocr_step.OcrCameraStepActivity_GeneratedInjector;
import com.alteren.osmobile.flow.camera_step.ocr_step.OcrCameraStepViewModel_HiltModules;
import com.alteren.osmobile.flow.camera_step.photo_step.PhotoCameraStepActivity_GeneratedInjector;
import com.alteren.osmobile.flow.camera_step.photo_step.PhotoCameraStepViewModel_HiltModules;
import com.alteren.osmobile.flow.main_list.FragmentAllTask_GeneratedInjector;
import com.alteren.osmobile.flow.main_list.FragmentGroupByWorkflow_GeneratedInjector;
import com.alteren.osmobile.flow.main_list.TaskViewModel_HiltModules;
import com.alteren.osmobile.flow.main_menu.MainMenuActivity_GeneratedInjector;
import com.alteren.osmobile.flow.main_menu.MainMenuViewModel_HiltModules;
import com.alteren.osmobile.flow.productivity.ProductivityTimeLineActivity_GeneratedInjector;
import com.alteren.osmobile.flow.productivity.ProductivityTimeLineViewModel_HiltModules;
import com.alteren.osmobile.flow.productivity.ProductivityUserDetailActivity_GeneratedInjector;
import com.alteren.osmobile.flow.productivity.ProductivityUserDetailViewModel_HiltModules;
import com.alteren.osmobile.flow.script_step.ScriptStepActivity_GeneratedInjector;
import com.alteren.osmobile.flow.script_step.ScriptStepViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

public final class ApplicationContext_HiltComponents {
  /**
   * The private constructor means the class only groups the nested modules and components and
   * cannot be created from outside.
   */
  private ApplicationContext_HiltComponents() {
  }

  /**
   * Included by FragmentC, which makes ViewWithFragmentC its child. Hilt's view component manager
   * asks for the builder by its Hilt interface type, and the binding below satisfies that request
   * with this concrete Builder.
   */
  @dagger.Module(
      subcomponents = ApplicationContext_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Included by ActivityC, so FragmentC is created as a child of an activity's component.
   */
  @dagger.Module(
      subcomponents = ApplicationContext_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Included by ActivityC, so views attached directly to an activity get ViewC.
   */
  @dagger.Module(
      subcomponents = ApplicationContext_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Included by ActivityRetainedC, so each ViewModelC can see retained-scope bindings such as the
   * saved-state handle.
   */
  @dagger.Module(
      subcomponents = ApplicationContext_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Included by ActivityRetainedC, so every ActivityC is created beneath the retained component.
   */
  @dagger.Module(
      subcomponents = ApplicationContext_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Included by SingletonC, making ActivityRetainedC a direct child of the root.
   */
  @dagger.Module(
      subcomponents = ApplicationContext_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Included by SingletonC, making ServiceC a direct child of the root.
   */
  @dagger.Module(
      subcomponents = ApplicationContext_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          ApplicationContext_HiltComponents.ActivityRetainedCBuilderModule.class,
          ApplicationContext_HiltComponents.ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements ApplicationContext_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Leaf component with no modules and no injector interfaces, so services see only the bindings
   * inherited from SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Extending Hilt's builder type gives Hilt the methods it calls to create this subcomponent;
     * the nested builders below follow the same pattern.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Each of the eight BindsModules here contributes the binding that creates its view model, which
   * HiltViewModelFactory reaches through ViewModelFactoriesEntryPoint. The same eight view models'
   * KeyModules sit on ActivityRetainedC, so a new view model needs entries in both lists.
   */
  @Subcomponent(
      modules = {
          ApiStepViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MainMenuViewModel_HiltModules.BindsModule.class,
          OcrCameraStepViewModel_HiltModules.BindsModule.class,
          PhotoCameraStepViewModel_HiltModules.BindsModule.class,
          ProductivityTimeLineViewModel_HiltModules.BindsModule.class,
          ProductivityUserDetailViewModel_HiltModules.BindsModule.class,
          ScriptStepViewModel_HiltModules.BindsModule.class,
          TaskViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Hilt keeps this component across configuration changes, so it holds the view-model key modules
   * and the saved-state module and builds both ActivityC and ViewModelC beneath it.
   */
  @Subcomponent(
      modules = {
          ApiStepViewModel_HiltModules.KeyModule.class,
          ApplicationContext_HiltComponents.ActivityCBuilderModule.class,
          ApplicationContext_HiltComponents.ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          MainMenuViewModel_HiltModules.KeyModule.class,
          OcrCameraStepViewModel_HiltModules.KeyModule.class,
          PhotoCameraStepViewModel_HiltModules.KeyModule.class,
          ProductivityTimeLineViewModel_HiltModules.KeyModule.class,
          ProductivityUserDetailViewModel_HiltModules.KeyModule.class,
          ScriptStepViewModel_HiltModules.KeyModule.class,
          TaskViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Implements one injector interface for each of the seven injected activities, so their fields
   * are filled from this component. Its view-model entry points give an activity the Hilt
   * view-model factory, and it builds the fragment and view children. Any new injected activity
   * must add its injector interface here.
   */
  @Subcomponent(
      modules = {
          ApplicationContext_HiltComponents.FragmentCBuilderModule.class,
          ApplicationContext_HiltComponents.ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements ApiStepActivity_GeneratedInjector,
      OcrCameraStepActivity_GeneratedInjector,
      PhotoCameraStepActivity_GeneratedInjector,
      MainMenuActivity_GeneratedInjector,
      ProductivityTimeLineActivity_GeneratedInjector,
      ProductivityUserDetailActivity_GeneratedInjector,
      ScriptStepActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * The two fragments injected here, FragmentAllTask and FragmentGroupByWorkflow, get the
   * view-model factory through FragmentEntryPoint and can reach every activity binding above.
   */
  @Subcomponent(
      modules = {
          ApplicationContext_HiltComponents.ViewWithFragmentCBuilderModule.class
      }
  )
  public abstract static class FragmentC implements FragmentAllTask_GeneratedInjector,
      FragmentGroupByWorkflow_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for views attached to an activity; with no modules, such views see only ActivityC's
   * bindings and those above it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of FragmentC, so views inside a fragment can also reach fragment-level bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
